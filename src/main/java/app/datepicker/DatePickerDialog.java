/*
 * Shows a date picker popup that slides up over a rest area and reports the chosen date as a
 * year-month-day string. The constructor finds the views, caps the picker at ten years before now
 * in GMT+8, presets it from value when that is non-empty, sizes the panel to fit the picker and ok
 * button, wires ActionListener instances and starts the entry animation. ActionListener reads the
 * picker through getPicker and passes the result to completion on confirm.
 */
package app.datepicker;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DatePickerDialog extends BasePopup {

    public RelativeLayout contentView;
    public ImageView okButton;
    public DatePicker picker;
    public View restView;

    /**
     * Initial date in "yyyy-M-d" form, for example "1990-5-7"; an empty string leaves the picker
     * unpreset.
     */
    public String selectedDate;
    public Function2<? super String, ? super String, Unit> completion;

    public DatePickerDialog(Object parent, SwipeCloseActivity context, String value, Function2<? super String, ? super String, Unit> completion) {
        super(parent, context, LayoutRes.ui_select_date);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(completion, "completion");
        this.selectedDate = value;
        this.completion = completion;
        // With a parent popup the constructor stops here, so the view fields stay null and
        // getPicker would throw.
        if (hasParentPopup) {
            return;
        }
        View findViewById = this.view.findViewById(ViewIds.rest);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById<View>(R.id.rest)");
        this.restView = findViewById;

        findViewById = this.view.findViewById(ViewIds.content);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.content)");
        this.contentView = (RelativeLayout) findViewById;
        findViewById = this.view.findViewById(ViewIds.picker);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.picker)");
        DatePicker datePicker = (DatePicker) findViewById;
        this.picker = datePicker;
        // Blocks focus on the picker's children, so its inner fields do not take keyboard focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        TimeZone gmt8 = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(gmt8);
        // Example: if today is 3 June of year Y, the latest selectable date is 3 June of year Y
        // minus 10.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 10); //最晚只能选择10年前的日期
        DatePicker datePicker2 = this.picker;
        if (datePicker2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPicker");
            throw null;
        }
        datePicker2.setMaxDate(calendar.getTimeInMillis());
        // The same calendar is reused for the preset; its max-date value was already read above,
        // so overwriting it does not change the cap.
        if (!Intrinsics.areEqual(this.selectedDate, "")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            // Parsed in the calendar's zone, so midnight of that day reads back as the same day.
            format.setTimeZone(gmt8);
            Date date;
            try {
                date = format.parse(this.selectedDate);
            } catch (ParseException e) {
                // A non-empty value that does not match the pattern ends construction with the
                // ParseException.
                throw DatePickerDialog.<RuntimeException>sneakyThrow(e);
            }
            if (date != null) {
                calendar.setTime(date);
            }

            DatePicker datePicker3 = this.picker;
            if (datePicker3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPicker");
                throw null;
            }
            datePicker3.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        View view = this.restView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRest");
            throw null;
        }
        view.setOnClickListener(new ActionListener(0, this));
        findViewById = this.view.findViewById(ViewIds.ok);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.ok)");
        this.okButton = (ImageView) findViewById;
        view = this.restView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRest");
            throw null;
        }
        // Replaces the listener set just above, so a tap on the rest area hides the topmost popup
        // rather than removing the view.
        view.setOnClickListener(new ActionListener(1, this));
        RelativeLayout relativeLayout = this.contentView;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContent");
            throw null;
        }
        // Gives the panel a listener so taps on it are consumed there and not handled by views
        // beneath it.
        relativeLayout.setOnClickListener(EmptyClickListener.INSTANCE);
        // Size 0 with UNSPECIFIED lets the picker measure itself at its preferred height.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        DatePicker datePicker4 = this.picker;
        if (datePicker4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPicker");
            throw null;
        }
        datePicker4.measure(measureSpec, measureSpec);
        RelativeLayout relativeLayout2 = this.contentView;
        if (relativeLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContent");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = relativeLayout2.getLayoutParams();
        DatePicker datePicker5 = this.picker;
        if (datePicker5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPicker");
            throw null;
        }
        float measuredHeight = datePicker5.getMeasuredHeight();
        float height = (measuredHeight + (10 * AppContext.density));
        ImageView imageView = this.okButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOKBtn");
            throw null;
        }
        // The panel height is the picker height plus 10 dp plus the ok button. For example, 900 px
        // at density 3.0 gives 930 px plus the button height. The button is not laid out yet, so
        // it is measured at the height its layout gives it.
        imageView.measure(measureSpec, ViewGroup.getChildMeasureSpec(measureSpec, 0, imageView.getLayoutParams().height));
        layoutParams.height = (int) (height + imageView.getMeasuredHeight());
        imageView = this.okButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOKBtn");
            throw null;
        }
        // Confirm: reports the date to completion and hides the popup.
        imageView.setOnClickListener(new ActionListener(2, this));
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.view, "alpha", 0.0f, 1.0f);
        RelativeLayout relativeLayout3 = this.contentView;
        if (relativeLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContent");
            throw null;
        }
        // Starts the panel one panel height lower, using the height set above, and moves it into
        // place while the whole view fades in, both over 250 ms.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(relativeLayout3, "translationY", ((relativeLayout3.getLayoutParams().height * 1.0f) * 1.0f), 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn, slideUp);
        animatorSet.setDuration(250L);
        animatorSet.start();
    }

    /**
     * Static accessor used by ActionListener; throws when the picker was never set, as when the
     * constructor returned early.
     */
    public static final DatePicker getPicker(DatePickerDialog dialog) {
        DatePicker datePicker = dialog.picker;
        if (datePicker != null) {
            return datePicker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPicker");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw so the branch ends.
        throw (T) thrown;
    }

}
