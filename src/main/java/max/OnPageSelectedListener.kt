package max

/** Told which page a paged view now shows. */
fun interface OnPageSelectedListener {
    fun onPageSelected(position: Int)
}
