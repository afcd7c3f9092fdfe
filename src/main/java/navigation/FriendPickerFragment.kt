/*
 * Lists the player's friends so they can be challenged on a finished quiz session. onCreate
 * obtains the friends view model through the activity and attaches it to the connectivity
 * receiver, and onDestroy detaches it. onViewCreated wires the list, starts the fetch and observes
 * the state.
 */
package navigation

import adapters.FriendPickerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.StateDispatcher
import com.mitenia.triviaquiz_ao.R
import consent.ConnectivityHost
import consent.NavigationHelper
import java.util.UUID
import viewmodels.FriendsViewModel

/**
 * Picks the friends to challenge to the quiz session just played (its uuid is in the arguments);
 * shown over the game's outcome.
 */
class FriendPickerFragment() : Fragment(), NavigationHelper {

    /**
     * The uuid goes into the arguments rather than a field, because the system restores arguments
     * when it rebuilds the fragment through the empty constructor.
     */
    constructor(sessionUuid: UUID) : this() {
        arguments = Bundle().apply { putString(SESSION_UUID, sessionUuid.toString()) }
    }

    lateinit var viewModel: FriendsViewModel

    lateinit var backButton: ImageButton
    lateinit var recyclerView: RecyclerView
    lateinit var loadingIndicator: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel is lateinit: onCreate must run with an activity before any other member reads
        // it.
        activity?.let { viewModel = FriendsViewModel.FriendsViewModelFactory(it).obtainViewModel() }

        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_friend_picker, container, false)

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.back_button)
        recyclerView = view.findViewById(R.id.friend_picker_recycler)
        loadingIndicator = view.findViewById(R.id.loading_indicator)

        backButton.setOnClickListener { activity?.onBackPressed() }

        // A missing uuid closes the screen at once, and UUID.fromString throws on a malformed one.
        val sessionUuid = arguments?.getString(SESSION_UUID)?.let { UUID.fromString(it) }
        if (sessionUuid == null) {
            activity?.onBackPressed()
            return
        }

        recyclerView.adapter = FriendPickerAdapter(viewModel, sessionUuid)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // The fetch starts before the observer is attached; LiveData hands its latest value to a
        // new active observer, so a result that arrives first is still shown.
        viewModel.fetchFriends()
        // viewLifecycleOwner ends this observation when the view is destroyed, while the fragment
        // and view model live on.
        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))
    }

    companion object {
        const val SESSION_UUID = "sessionUuid"
    }
}
