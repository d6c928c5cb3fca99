/*
 * A floating-hint text field. It inflates a bound cell holding an edit text, a hint label, an
 * error label and a right icon button. While the text is empty, the hint covers the field and the
 * edit text stays invisible. When expanded, the hint rises and shrinks and the edit text slides
 * down into view; a collapse reverses this. The move distances come from the height measured on
 * the first global layout after creation or after becoming visible. A ValidateCallback checks the
 * text on focus loss, after edits, or on validate(). The nested ValidateHelper runs a group of
 * fields and remembers the first failing one so it can scroll to it.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.listener.ICheckFormValidate;
import elbetra.belviza_connector_phone.a100.listener.ICheckFormValidateAction;
import elbetra.belviza_connector_phone.a100.listener.IValidate;
import elbetra.belviza_connector_phone.databinding.CellCustomEdittextBinding;
import elbetra.belviza_connector_phone.utils.Gobal;

public class MadTextInputLayout extends RelativeLayout implements IValidate {
    private final static String TAG = MadTextInputLayout.class.getSimpleName();

    private boolean isExpand;
    private boolean isRunningAnim = false;
    /**
     * Animation length in milliseconds for animated hint moves; unanimated moves use 10 ms
     * instead.
     */
    private int delayTime = 200;
    /**
     * Scale the hint shrinks to when expanded; the edit text keeps mTextScale, i.e. its full size.
     */
    private float mHintScale = 0.7f;
    private float mTextScale = 1f;

    /**
     * Filled on global layout; mMoveDistanceY is one sixth of the height, so a field 120 px tall
     * gives 20.
     */
    private int mGroupWidth, mGroupheight, mMoveDistanceY;
    // ui
    private EditText mEditText;
    public TextView mHintView;

    CellCustomEdittextBinding binding;

    //style
    String hint;
    int inputType;
    String text;
    int gravity;
    Drawable rightIcon;
    boolean hideBg;
    boolean hideError;

    /**
     * Same object as this, kept so anonymous listeners can hand the layout itself to callbacks.
     */
    private MadTextInputLayout instance;
    /**
     * Id given to the inner edit text, a random value from 0 to 9999 picked once per instance.
     */
    int edittextID;

    /**
     * Instances built in code take the default style, and hideBg and hideError stay false.
     */
    public MadTextInputLayout(Context context) {
        super(context);
        defaultStyle();
        init();
    }

    public MadTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the madTextInputLayout styleable. If input type or
        // gravity are missing, they fall back to plain text input and left, vertically centred
        // gravity; hint and text may come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.madTextInputLayout);
        hint = typedArray.getString(2);
        inputType = typedArray.getInt(3, EditorInfo.TYPE_CLASS_TEXT);
        text = typedArray.getString(1);
        gravity = typedArray.getInt(0, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rightIcon = typedArray.getDrawable(6);
        hideBg = typedArray.getBoolean(4, false);
        hideError = typedArray.getBoolean(5, false);
        // Recycling must follow the last read, since the array cannot be used afterwards.
        typedArray.recycle();
        init();
    }


    public interface ValidateCallback {
        boolean validate(MadTextInputLayout madTextInputLayout, Editable editText);
    }

    private ValidateCallback mValidateCallback;

    public ValidateCallback getValidateCallback() {
        return mValidateCallback;
    }

    /**
     * Turns validation at focus loss on for a non-null callback and off for null, and adds a
     * watcher that validates after each edit only once setValidateAfterTextChange(true) is set.
     * Each call adds one more watcher holding the callback passed here, active only while that
     * callback is the current one.
     */
    public void setValidateCallback(final ValidateCallback validateCallback) {
        this.mValidateCallback = validateCallback;
        isValidateOnFocusLoss = validateCallback != null;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (validateCallback != null && validateCallback == mValidateCallback
                        && isValidateAfterTextChange) {
                    validateCallback.validate(instance, s);
                }
            }
        });
    }

    /**
     * Both start false; setValidateCallback sets the first to whether its callback is non-null.
     */
    private boolean isValidateOnFocusLoss, isValidateAfterTextChange;

    public void setValidateOnFocusLoss(boolean validateOnFocusLoss) {
        isValidateOnFocusLoss = validateOnFocusLoss;
    }

    public void setValidateAfterTextChange(boolean validateAfterTextChange) {
        isValidateAfterTextChange = validateAfterTextChange;
    }

    private void defaultStyle() {
        this.hint = "";
        this.inputType = EditorInfo.TYPE_CLASS_TEXT;
        this.text = "";
        this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.rightIcon = null;
    }

    private void init() {
        instance = this;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added explicitly, so the bound root becomes a
        // child of this layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_custom_edittext, this, false);
        this.addView(binding.getRoot());

        isRunningAnim = false;
        isExpand = false;

        if (hideBg) {
            binding.containerBg.setBackground(null);
        }

        if (hideError) {
            binding.tvError.setVisibility(View.GONE);
        }

        // mEditText is still null during construction, so each new instance draws its own id.
        if (mEditText == null) {
            Random random = new Random();
            edittextID = random.nextInt(10000);
        }
        mEditText = binding.etText;
        mEditText.setId(edittextID);
        // The edit text saves no state of its own; onSaveInstanceState stores the text in a bundle
        // instead.
        mEditText.setSaveEnabled(false);
        // The separate hint view shows the hint, so the edit text's own hint stays empty and it is
        // not shown twice.
        mEditText.setHint("");
        mEditText.setInputType(inputType);
        mEditText.setText(text);
        mEditText.setGravity(gravity);
        // An input type of 0 (InputType.TYPE_NULL) makes the field click-only: it cannot take
        // focus by touch and gets no focus listener.
        if (!isEnableInput()) {
            mEditText.setFocusableInTouchMode(false);
        } else {
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Losing focus with empty text collapses the hint back over the field. Losing
                    // it with text runs the callback only when focus-loss validation is on, so
                    // empty fields are not validated here.
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        if (!hasFocus) {
                            collapseHint(true, false);
                        }
                    } else {
                        if (!hasFocus) {
                            if (mValidateCallback != null && isValidateOnFocusLoss) {
                                mValidateCallback.validate(instance, mEditText.getText());
                            }
                        }
                    }
                }
            });
        }

        mHintView = binding.tvHint;
        mHintView.setText(hint);
        mHintView.setGravity(gravity);
        mHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap expands the hint, unanimated for click-only fields, which also skips
                // opening the keyboard. For those fields the tap is then passed to the edit text,
                // so a listener set through setOnClickListener fires.
                if (!isExpand) {
                    if (!isEnableInput()) {
                        expandHint(false, false);
                    } else {
                        expandHint(true, false);
                    }
                }

                if (!isEnableInput()) {
                    mEditText.performClick();
                }
            }
        });

        setRightIcon(rightIcon);
        showRightIcon(rightIcon != null);

        // Removes itself on the first layout, so size and hint state are computed once per
        // registration; setVisibility(VISIBLE) registers it again. Below API 16 only the older
        // remove method name exists.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                fillSizeInfo();
                handleStatus();
            }
        };

        handleViewSizeUpdate();

    }

    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores the parent state and the text under two keys that onRestoreInstanceState reads
        // back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("text", mEditText.getText().toString());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            // setText also schedules handleStatus, so the hint matches the restored text.
            setText(bundle.getString("text"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private void handleViewSizeUpdate() {
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void fillSizeInfo() {
        mGroupWidth = getWidth();
        mGroupheight = getHeight();
        // The cast truncates: a height of 125 gives 20.83, stored as 20.
        mMoveDistanceY = (int) ((float) mGroupheight / 6);
    }

    @Override
    public void setVisibility(int visibility) {
        // Measuring again on show picks up a size the view may not have had while hidden.
        if (visibility == VISIBLE) {
            handleViewSizeUpdate();
        }
        super.setVisibility(visibility);
    }

    private void handleStatus() {
        // Forced and unanimated, so the hint snaps to the state matching the current text whatever
        // isExpand says.
        if (TextUtils.isEmpty(mEditText.getText())) {
            collapseHint(false, true);
        } else {
            expandHint(false, true);
        }
    }

    public void collapseHint(boolean animated, boolean forceUpdate) {
        // When already collapsed and no animation runs, only the edit text is hidden, so the hint
        // shows alone.
        if (forceUpdate || isExpand) {
            createMoveAnimation2(false, animated);
        } else {
            if (!isRunningAnim) {
                mEditText.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void expandHint(boolean animated, boolean forceUpdate) {
        if (forceUpdate || !isExpand) {
            createMoveAnimation2(true, animated);
        }
    }

    // animation
    private void createMoveAnimation2(final boolean isOpen, final boolean animated) {
        // While an animation runs, further requests are dropped. isExpand changes only when the
        // edit text's animation ends; the hint's animation has no listener.
        if (!isRunningAnim) {
            isRunningAnim = true;
            final long duration = animated ? delayTime : 10;
            // Pivots at the top-left corner make scaling shrink toward the start corner instead of
            // the centre.
            mHintView.setPivotX(0f);
            mHintView.setPivotY(0f);

            mEditText.setPivotX(0f);
            mEditText.setPivotY(0f);
            if (isOpen) {
                // Integer arithmetic: with mMoveDistanceY at 20, the hint rises 10 px and scales
                // to 0.7, while the edit text drops 20 px.
                mHintView.animate().translationY(-(mMoveDistanceY / 2))
                        .scaleX(mHintScale)
                        .scaleY(mHintScale)
                        .setDuration(duration)
                        .start();

                mEditText.animate().translationY(mMoveDistanceY)
                        .scaleX(mTextScale)
                        .scaleY(mTextScale)
                        .setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mEditText.setVisibility(View.VISIBLE);
                        mHintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isRunningAnim = false;
                        isExpand = isOpen;
                        // Only animated expansions of editable fields open the keyboard, 200 ms
                        // after the move ends.
                        if (animated) {
                            if (isEnableInput()) {
                                mEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gobal.openSoftKeyboard(getContext(), mEditText);
                                    }
                                }, 200);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            } else {
                // Collapsing returns both views to zero offset and full scale.
                mHintView.animate().translationY(0)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration).start();

                mEditText.animate().translationY(0)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mEditText.setVisibility(View.VISIBLE);
                        mHintView.setVisibility(View.VISIBLE);
                        // Focus is dropped as the collapse starts, and the edit text is hidden at
                        // the end so only the hint remains.
                        mEditText.clearFocus();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isRunningAnim = false;
                        isExpand = isOpen;
                        mEditText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        }
    }

    public TextView getHintView() {
        return mHintView;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isEnableInput() {
        // An input type of 0 is InputType.TYPE_NULL.
        return inputType != 0;
    }

    /**
     * Null and empty text both become empty. handleStatus is posted to the edit text's queue, so
     * the hint state is recomputed after this call returns.
     */
    public void setText(String text) {
        if (mEditText != null) {
            if (TextUtils.isEmpty(text)) {
                mEditText.setText("");
            } else {
                mEditText.setText(text);
            }
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    handleStatus();
                }
            });
        }
    }

    public void setHint(String hint) {
        if (mHintView != null) {
            mHintView.setText(hint);

            // Applies the hint state again after the new hint text.
            mHintView.post(new Runnable() {
                @Override
                public void run() {
                    handleStatus();
                }
            });
        }
    }

    /**
     * Returns null only if mEditText has not been set.
     */
    public Editable getText() {
        if (mEditText != null) {
            return mEditText.getText();
        }
        return null;
    }

    public void showRightIcon(boolean isShow) {
        binding.rightBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setRightIcon(int resID) {
        binding.rightBtn.setImageResource(resID);
    }

    public void setRightIcon(Drawable drawable) {
        binding.rightBtn.setImageDrawable(drawable);
    }

    /**
     * Replaces any earlier listener on the right button, including the toggle set by
     * setPasswordLogic.
     */
    public void setRigthIconOnClickListener(View.OnClickListener onClickListener) {
        binding.rightBtn.setOnClickListener(onClickListener);
    }

    public void setPasswordLogic() {
        // password is hidden by default, the right icon toggles its visibility
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setRightIcon(R.drawable.ico_eye_hide_24px_24px);
        setRigthIconOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = getEditText();
                // Exactly plain text switches to the hidden password type with the closed-eye
                // icon. Any other type, including the password one, switches to plain text with
                // the open-eye icon.
                if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setRightIcon(R.drawable.ico_eye_hide_24px_24px);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    setRightIcon(R.drawable.ico_eye_24px_24px);
                }
                // pointer at last character
                editText.setSelection(editText.length());
            }
        });
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        // A non-null listener goes on the edit text and receives this layout as the clicked view.
        // Null goes to the layout itself and leaves any edit-text listener in place.
        if (onClickListener != null) {
            mEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(instance);
                }
            });
        } else {
            super.setOnClickListener(onClickListener);
        }
    }

    private String errorMessage;

    @Override
    public void setError(String errorMessage) {
        // The error label's text decides isError, so setting empty text clears the error.
        this.errorMessage = errorMessage;
        binding.tvError.setText(this.errorMessage);
    }

    @Override
    public boolean isError() {
        return !TextUtils.isEmpty(binding.tvError.getText());
    }

    @Override
    public boolean validate() {
        // With no callback, the field always counts as valid.
        if (mValidateCallback != null) {
            return mValidateCallback.validate(instance, mEditText.getText());
        }
        return true;
    }

    /**
     * Groups fields that share one ValidateCallback, validates them together and scrolls to the
     * first one that fails.
     */
    public static class ValidateHelper implements ICheckFormValidate, ICheckFormValidateAction {
        ArrayList<IValidate> validateArrayList = new ArrayList<>();
        ValidateCallback validateCallback;
        private ICheckFormValidate checkFormValidateCallback;
        private View errorView;

        public ValidateHelper(ValidateCallback callback) {
            this.validateCallback = callback;
        }

        /**
         * Applies only to fields added afterwards; fields already added keep the callback they
         * were given.
         */
        public void setValidateCallback(ValidateCallback validateCallback) {
            this.validateCallback = validateCallback;
        }

        public void setCheckFormValidate(ICheckFormValidate checkFormValidate) {
            this.checkFormValidateCallback = checkFormValidate;
        }

        /**
         * Duplicates are ignored. Adding gives the field the helper's current callback, which also
         * turns on its focus-loss validation when that callback is non-null.
         */
        public void addValidateView(MadTextInputLayout madTextInputLayout) {
            if (!validateArrayList.contains(madTextInputLayout)) {
                validateArrayList.add(madTextInputLayout);
                madTextInputLayout.setValidateCallback(this.validateCallback);
            }
        }

        /**
         * Empties the list but leaves the callbacks set on the fields.
         */
        public void clearValidateView() {
            validateArrayList.clear();
        }

        public void removeValidateView(MadTextInputLayout madTextInputLayout) {
            if (validateArrayList.contains(madTextInputLayout)) {
                validateArrayList.remove(madTextInputLayout);
                // A null callback turns off focus-loss validation, and the field's validate() then
                // returns true.
                madTextInputLayout.setValidateCallback(null);
            }
        }

        public void setErrorView(View view) {
            errorView = view;
        }

        @Override
        public boolean validateData() {
            boolean valid = true;
            errorView = null;
            // Every field is validated with no early exit, so each can show its own error.
            // errorView ends up as the first failure in insertion order, and the cast holds
            // because addValidateView adds only MadTextInputLayout views.
            for (IValidate validate : validateArrayList) {
                if (!validate.validate()) {
                    if (errorView == null) {
                        errorView = (View) validate;
                    }
                    valid = false;
                }
            }
            // When a form-level check is set, its result replaces the combined field result,
            // though the fields were still validated above.
            if (checkFormValidateCallback != null) {
                return checkFormValidateCallback.validateData();
            }
            return valid;
        }

        @Override
        public void scrollToErrorView(ScrollView scrollView) {
            if (errorView != null && scrollView != null) {
                // getY is measured in the error view's parent, so it matches the scroll offset
                // when that parent starts at the top of the scroll content.
                scrollView.smoothScrollTo(0, (int) errorView.getY());
            }
        }

    }

}
