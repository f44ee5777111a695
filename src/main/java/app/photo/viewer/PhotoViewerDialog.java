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

/**
 * Full-screen image viewer popup over bitmaps or URLs. The delete and choose buttons appear only
 * when a callback of the matching arity is passed.
 */
@SuppressLint({"InflateParams"})
public final class PhotoViewerDialog extends BasePopup {

    public ViewPager pager;

    public RelativeLayout chooseButton;

    public RelativeLayout deleteButton;

    public final SlideLayout slideLayout;

    public ImagePagerAdapter adapter;

    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, String[] md5, int index, Object methods, int mask) {
        // The octal escape '\020' is 16, so bit 16 of mask replaces methods with null and no
        // buttons are shown.
        this(parent, context, md5, index, (mask & '\020') != 0 ? null : methods);
    }

    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, Bitmap[] bitmaps, int index, Object methods) {
        super(parent, context, LayoutRes.ui_photo_viewer);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmaps, "bitmap");
        View findViewById = this.view.findViewById(ViewIds.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.view_pager)");
        this.pager = (ViewPager) findViewById;
        View findViewById2 = this.view.findViewById(ViewIds.choose);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.choose)");
        this.chooseButton = (RelativeLayout) findViewById2;
        View findViewById3 = this.view.findViewById(ViewIds.delete);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "view.findViewById(R.id.delete)");
        this.deleteButton = (RelativeLayout) findViewById3;
        View findViewById4 = this.view.findViewById(ViewIds.slide_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "view.findViewById(R.id.slide_layout)");
        this.slideLayout = (SlideLayout) findViewById4;
        // With a parent popup set, no adapter, buttons or pager are set up here, and
        // setupViewPager's show call never runs.
        if (!this.hasParentPopup) {
            ImagePagerAdapter obj = new ImagePagerAdapter(context);
            obj.bitmaps = bitmaps;
            this.adapter = obj;

            // A no-argument function handles delete, a one-argument function handles choose.
            Object methods2 = (!TypeIntrinsics.isFunctionOfArity(methods, 0) ? null : methods);
            final kotlin.jvm.functions.Function0 block = (kotlin.jvm.functions.Function0) methods2;
            if (block != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
                // Delete hides the popup first and then runs the no-argument callback.
                this.deleteButton.setOnClickListener(new CancelClickListener(block, this));
            }

            Object methods3 = (!TypeIntrinsics.isFunctionOfArity(methods, 1) ? null : methods);
            final Function1 block2 = (Function1) methods3;
            if (block2 != null) {
                this.chooseButton.setVisibility(View.VISIBLE);
                // The click always passes bitmaps[0], so bitmaps needs at least one element
                // whenever a choose callback is given.
                this.chooseButton.setOnClickListener(new DeleteClickListener(block2, this, bitmaps));
            }
            setupViewPager(index);
        }
    }

    // This URL variant offers only delete. There is no choose button here.
    public PhotoViewerDialog(Object parent, SwipeCloseActivity context, String[] md5, int index, Object methods) {
        super(parent, context, LayoutRes.ui_photo_viewer);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(md5, "md5");
        View findViewById = this.view.findViewById(ViewIds.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.view_pager)");
        this.pager = (ViewPager) findViewById;
        View findViewById2 = this.view.findViewById(ViewIds.choose);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.choose)");
        this.chooseButton = (RelativeLayout) findViewById2;
        View findViewById3 = this.view.findViewById(ViewIds.delete);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "view.findViewById(R.id.delete)");
        this.deleteButton = (RelativeLayout) findViewById3;
        View findViewById4 = this.view.findViewById(ViewIds.slide_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "view.findViewById(R.id.slide_layout)");
        this.slideLayout = (SlideLayout) findViewById4;
        if (!this.hasParentPopup) {
            ImagePagerAdapter obj = new ImagePagerAdapter(context);
            obj.urls = md5;
            this.adapter = obj;

            // Only a no-argument callback enables delete. A one-argument callback is ignored in
            // this variant.
            kotlin.jvm.functions.Function0 methods2 = (kotlin.jvm.functions.Function0) (!TypeIntrinsics.isFunctionOfArity(methods, 0) ? null : methods);
            if (methods2 != null) {
                PhotoViewerDialog dialog = this;
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setOnClickListener(new CloseClickListener(methods2, dialog));
            }
            setupViewPager(index);
        }
    }

    // The adapter must be set before this runs. Both constructors set it just before calling.
    public final void setupViewPager(int index) {
        if (this.adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image_adapter");
            throw null;
        }
        // The adapter is attached before setCurrentItem so that the index refers to this adapter's
        // pages.
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(index);

        // The listener returns false, so touches on the root view are not consumed here.
        this.view.setOnTouchListener(NoOpTouchListener.INSTANCE);
        this.slideLayout.setRoot_background(this.view.getBackground());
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
        // Swiping the slide layout closed hides the popup through the same hide call the buttons
        // use.
        this.slideLayout.setClosed(new OnClosed());
        // The popup is shown last, only after the pager and the close handler are wired.
        show();
    }
}
