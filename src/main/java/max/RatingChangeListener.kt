package max

/**
 * The rating screen's answers: creates the model and hands the presenter the handler that fills
 * it as the user rates each question.
 */
class RatingChangeListener(presenter: RatingPresenter) {
    val model = RatingModel()

    init {
        presenter.listener = RatingResponseHandler(model)
    }
}
