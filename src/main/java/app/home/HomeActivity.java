/*
 * Hosts a form screen whose rows come from the string captions in data, and runs the save flow for
 * that form. updateItem and updateItemValue write edited values into the adapter's rows and may
 * mark the last row as ready. submitUpdate posts the form fields to the user update endpoint. Its
 * ResultHandler receives the integer result and posts a HideLoadingAction, which fades the mask
 * out and lets SaveResultListener show a toast and, on code 0, finish the activity. onLogout,
 * onItemClick and onFadeInDone are empty hooks called from the adapter and FadeInListener.
 */
package app.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imageviewer.SwipeCloseActivity;
import app.chat.UserUpdateCallback;
import app.localdb.AppContext;

import com.evroro.model.Net;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public class HomeActivity extends SwipeCloseActivity {

    public HomeAdapter adapter;
    public RecyclerView table;
    public ProgressBar loading;
    public RelativeLayout outPanel;
    /**
     * Row captions handed to HomeAdapter in onCreate; each caption becomes one row title.
     */
    public String[] data;
    public RelativeLayout backButton;
    public View mask;
    public TextView aboutView;
    public TextView headerTitle;
    /**
     * Header text; when it is null or blank, onCreate falls back to the intent's "title" extra.
     */
    public String title;

    public HomeActivity(String[] data, String title) {
        super(app.animation.LayoutRes.ui_home_view);
        this.data = data;
        this.title = title;
    }

    /**
     * Each map entry becomes one form field. postData is also handed to UserUpdateCallback,
     * together with the handler that receives the result code.
     */
    public void submitUpdate(Map<String, String> postData) {
        ResultHandler resultHandler = new ResultHandler();

        Net.FormBuilder formBuilder = new Net.FormBuilder();

        for (Map.Entry<String, String> entry : postData.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        Net.http.enqueueJson(Net.baseUrl + "/user?method=update", formBuilder.build(), new UserUpdateCallback(
                resultHandler,
                postData));
    }

    public void updateItem(String name, String value, int position, Bitmap bitmap) {
        adapter.items.get(position).name = name;
        adapter.items.get(position).bitmap = bitmap;
        adapter.items.get(position).value = value;
        adapter.items.get(position).update = true;
        adapter.notifyItemRangeChanged(position, 1);

        // show stays true only if every row whose title does not start with '-' has a non-empty
        // value. The last row is checked too, so with an empty value it passes only with a title
        // such as "-3", which getItemViewType still maps to the submit layout.
        boolean show = true;

        // Rows whose title starts with '-' need no value.
        for (HomeAdapter.HomeItem item : adapter.items) {
            if (item.title.charAt(0) != '-' && Intrinsics.areEqual(item.value, "")) {
                show = false;
                break;
            }
        }

        int last = adapter.items.size() - 1;

        // Writing "-" into the empty last row makes onBindViewHolder enable a submit row's button,
        // since the adapter only checks that the value is non-empty.
        if (Intrinsics.areEqual(adapter.items.get(last).value, "") && show) {
            adapter.items.get(last).value = "-";
            adapter.notifyItemChanged(last);
        }
    }

    public void updateItemValue(String name, String value, int position) {
        // Does nothing when the value is unchanged. Unlike updateItem, it keeps the bitmap and
        // marks the last row without checking the other rows.
        if (!Intrinsics.areEqual(value, adapter.items.get(position).value)) {
            adapter.items.get(position).name = name;
            adapter.items.get(position).value = value;
            adapter.items.get(position).update = true;
            adapter.notifyItemRangeChanged(position, 1);

            int last = adapter.items.size() - 1;

            if (Intrinsics.areEqual(adapter.items.get(last).value, "")) {
                adapter.items.get(last).value = "-";
                adapter.notifyItemChanged(last);
            }
        }
    }

    public void onLogout() {
    }

    public void onItemClick(int position) {
    }

    public void onFadeInDone() {
    }

    public final ProgressBar getLoading() {
        return loading;
    }

    public final HomeAdapter getAdapter() {
        return adapter;
    }

    public final View getMask() {
        return mask;
    }

    public final void setMask(View mask) {
        this.mask = mask;
    }

    public final RelativeLayout getOutPanel() {
        return outPanel;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        headerTitle = findViewById(app.animation.ViewIds.headerTitle);

        aboutView = findViewById(app.animation.ViewIds.about);

        if (title == null || StringsKt.isBlank(title)) {
            headerTitle.setText(getIntent().getStringExtra("title"));

        } else {
            headerTitle.setText(title);
        }

        adapter = new HomeAdapter(this, data);
        backButton = findViewById(app.animation.ViewIds.back);

        loading = findViewById(app.animation.ViewIds.loading);

        mask = findViewById(app.animation.ViewIds.mask);

        outPanel = findViewById(app.animation.ViewIds.out);

        table = findViewById(app.animation.ViewIds.table);

        table.setVerticalScrollBarEnabled(false);

        table.setAdapter(adapter);

        table.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        table.setItemAnimator(new DefaultItemAnimator());
        // TouchBlocker consumes every touch on the out panel, so taps on it do not pass through to
        // the list behind it.
        outPanel.setOnTouchListener(TouchBlocker.blocker);
    }

    @Override
    public void onResume() {
        super.onResume();

        table.setClickable(true);
    }

    /**
     * Called with the integer result of the update request. View changes are posted through
     * AppContext.instance so this works from any calling thread.
     */
    public final class ResultHandler extends Lambda implements Function1 {

        @Override
        public Object invoke(Object result) {
            // result must be a Number; any other type fails the cast.
            int resultCode = ((Number) result).intValue();

            AppContext.instance.post(new HideLoadingAction(this, resultCode));

            return Unit.INSTANCE;
        }

        ResultHandler() {
            super(1);
        }

        final HomeActivity outer() {
            return HomeActivity.this;
        }
    }
}
