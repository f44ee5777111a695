/*
 * Shows a popup that pages through photos, given either bitmaps or an array of image keys that
 * ImagePagerAdapter uses as URLs. Each constructor looks up its views. When hasParentPopup is
 * false, it also builds the adapter, turns on action buttons according to the arity of the methods
 * argument, and calls setupViewPager. setupViewPager attaches the adapter, selects the start page,
 * arranges for a slide-close to hide the popup, and shows it. When hasParentPopup is true, the
 * adapter stays unset and nothing is shown.
 */
package app.photo.viewer;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Lambda;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.datepicker.BasePopup;
import app.imageviewer.SwipeCloseActivity;

import com.evroro.ui.component.SlideLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint({"InflateParams"})
public final class PhotoViewerDialog extends BasePopup {

    public ViewPager pager;

    public RelativeLayout chooseButton;

    public RelativeLayout deleteButton;

    public final SlideLayout slideLayout;

    public ImagePagerAdapter adapter;

    // Only bit 16 of mask is read; every other bit is ignored.
    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, String[] md5, int index, Object methods, int mask) {
        // Bit 16 of mask replaces methods with null, so no buttons are shown.
        this(parent, context, md5, index, (mask & 16) != 0 ? null : methods);
    }

    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, Bitmap[] bitmaps, int index, Object methods) {
        super(parent, context, LayoutRes.ui_photo_viewer);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmaps, "bitmap");
        View pagerView = this.view.findViewById(ViewIds.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(pagerView, "view.findViewById(R.id.view_pager)");
        this.pager = (ViewPager) pagerView;
        View chooseView = this.view.findViewById(ViewIds.choose);
        Intrinsics.checkExpressionValueIsNotNull(chooseView, "view.findViewById(R.id.choose)");
        this.chooseButton = (RelativeLayout) chooseView;
        View deleteView = this.view.findViewById(ViewIds.delete);
        Intrinsics.checkExpressionValueIsNotNull(deleteView, "view.findViewById(R.id.delete)");
        this.deleteButton = (RelativeLayout) deleteView;
        View slideView = this.view.findViewById(ViewIds.slide_layout);
        Intrinsics.checkExpressionValueIsNotNull(slideView, "view.findViewById(R.id.slide_layout)");
        this.slideLayout = (SlideLayout) slideView;
        // With a parent popup the adapter is never set, so setupViewPager must not be called on
        // this dialog.
        if (!this.hasParentPopup) {
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context);
            pagerAdapter.bitmaps = bitmaps;
            this.adapter = pagerAdapter;

            // A no-argument function handles delete, a one-argument function handles choose.
            final kotlin.jvm.functions.Function0 onDelete = (kotlin.jvm.functions.Function0) (!TypeIntrinsics.isFunctionOfArity(methods, 0) ? null : methods);
            if (onDelete != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
                // The listener gets the dialog as well as the callback, so a click can act on the
                // dialog too.
                this.deleteButton.setOnClickListener(new BitmapDeleteClickListener(onDelete, this));
            }

            final Function1 onChoose = (Function1) (!TypeIntrinsics.isFunctionOfArity(methods, 1) ? null : methods);
            if (onChoose != null) {
                this.chooseButton.setVisibility(View.VISIBLE);
                // The choose listener receives the full bitmap array passed to this constructor.
                this.chooseButton.setOnClickListener(new ChooseClickListener(onChoose, this, bitmaps));
            }
            setupViewPager(index);
        }
    }

    // Key-based variant: only a no-argument function is used, so a one-argument methods shows no
    // choose button here.
    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, String[] md5, int index, Object methods) {
        super(parent, context, LayoutRes.ui_photo_viewer);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(md5, "md5");
        View pagerView = this.view.findViewById(ViewIds.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(pagerView, "view.findViewById(R.id.view_pager)");
        this.pager = (ViewPager) pagerView;
        View chooseView = this.view.findViewById(ViewIds.choose);
        Intrinsics.checkExpressionValueIsNotNull(chooseView, "view.findViewById(R.id.choose)");
        this.chooseButton = (RelativeLayout) chooseView;
        View deleteView = this.view.findViewById(ViewIds.delete);
        Intrinsics.checkExpressionValueIsNotNull(deleteView, "view.findViewById(R.id.delete)");
        this.deleteButton = (RelativeLayout) deleteView;
        View slideView = this.view.findViewById(ViewIds.slide_layout);
        Intrinsics.checkExpressionValueIsNotNull(slideView, "view.findViewById(R.id.slide_layout)");
        this.slideLayout = (SlideLayout) slideView;
        if (!this.hasParentPopup) {
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context);
            // The keys become the adapter's URLs, so getCount uses them whenever the array is
            // non-empty.
            pagerAdapter.urls = md5;
            this.adapter = pagerAdapter;

            kotlin.jvm.functions.Function0 onDelete = (kotlin.jvm.functions.Function0) (!TypeIntrinsics.isFunctionOfArity(methods, 0) ? null : methods);
            if (onDelete != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setOnClickListener(new UrlDeleteClickListener(onDelete, this));
            }
            setupViewPager(index);
        }
    }

    public final void setupViewPager(int index) {
        // Calling this before a constructor sets the adapter throws
        // UninitializedPropertyAccessException.
        if (this.adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image_adapter");
            throw null;
        }
        this.pager.setAdapter(this.adapter);
        // The adapter must be attached first, so the pager has pages to select when the index is
        // set.
        this.pager.setCurrentItem(index);

        // The listener never consumes a touch, so touches on the root view still reach the views
        // beneath it.
        this.view.setOnTouchListener(NoOpTouchListener.INSTANCE);
        this.slideLayout.setRootBackground(this.view.getBackground());
        final class OnClosed extends Lambda implements kotlin.jvm.functions.Function0 {
            OnClosed() {
                super(0);
            }

            @Override
            public Object invoke() {
                PhotoViewerDialog.this.hide();
                return kotlin.Unit.INSTANCE;
            }
        }
        // Sliding the layout closed hides the popup.
        this.slideLayout.setClosed(new OnClosed());
        // Shown only after the adapter, buttons and close handler are all in place.
        show();
    }
}
