/*
 * Lists notifications in a RecyclerView and tells the host activity which way the list scrolls.
 * The notifications list is owned here and shared with NotificationAdapter. On each onResume the
 * fragment asks the notification manager for data, and NotificationListCallback refills the list
 * in place and toggles emptyView. NotificationClickListener and NotificationScrollListener read
 * this fragment's public fields. The host is held as slideListener only between onAttach and
 * onDetach, and only when it implements AppListener.SlideListener.
 */
package foundation.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationAdapter;

import com.dordalor.model.NotificationItem;
import com.dordalor.util.AppListener;
import com.dordalor.util.WrapContentLinearLayoutManager;
import com.helper.widget.ItemDecorationCardMargin;

import foundation.course.AppApplication;
import foundation.course.R;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    public FragmentActivity activity;
    public NotificationAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than
     * reassigned.
     */
    public final ArrayList<NotificationItem> notifications = new ArrayList<>();
    public AppListener.SlideListener slideListener;
    public TextView emptyView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves slideListener null, and scroll
        // events are then ignored.
        if (context instanceof AppListener.SlideListener) {
            this.slideListener = (AppListener.SlideListener) context;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notification_list, container, false);
        this.activity = this.getActivity();
        this.emptyView = root.findViewById(R.id.no_data_text);
        RecyclerView recyclerView = root.findViewById(R.id.notification_recyclerview);
        recyclerView.setHasFixedSize(true);
        ItemDecorationCardMargin itemDecoration = new ItemDecorationCardMargin(this.activity);
        recyclerView.addItemDecoration(itemDecoration);

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this.getActivity(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here, so NotificationListCallback skips the redraw and the
        // empty-view update until this method has run.
        RecyclerView.Adapter newAdapter = this.adapter = new NotificationAdapter(this.getActivity(), this.notifications, new NotificationClickListener(this));
        recyclerView.setAdapter(newAdapter);
        recyclerView.addOnScrollListener(new NotificationScrollListener(this));
        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the scroll listener's null checks stop calls to an activity that is no longer
        // attached.
        this.slideListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the fragment returns to the
        // foreground.
        AppApplication.instance.getConfigNotificationManager().getConfigNotificationUtil().getNotificationList(new NotificationListCallback(this));
    }
}
