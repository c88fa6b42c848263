/*
 * Holds no state and builds its view from one layout resource each time onCreateView runs.
 */
package max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Fragment that only inflates the rating padding layout.
 */
class RatingPaddingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to the fragment manager, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.rating_padding_fragment, container, false)
    }
}
