/*
 * Shows a full-screen translucent dialog holding one EditText, placed over a region given by a
 * UnityEditTextStyle, with an optional clear button, and reports input back through
 * AndroidPluginCallback. onCreate builds the views in code and then applies the stored text and
 * style. When the dialog is shown, the plugin is notified, and a 50 ms delayed message then
 * focuses the field, moves the cursor to the end and opens the soft keyboard. Text changes, taps
 * outside the field, editor actions and dismissal are each reported to the plugin. SetText and
 * SetEditStyle use views that exist only after onCreate has run.
 */
package com.taltarex.unity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltarex.unity.YLActivity;
import com.taltarex.unity.plugin.AndroidPluginCallback;

public class UnityEditTextDialog extends Dialog {

	public static final int INPUT_FLAG_DEFAULT = 0;// 一般输入
	public static final int INPUT_FLAG_PASSWORD = 1;// 密码输入
	public static final int INPUT_FLAG_SENSITIVE = 2;// 敏感词输入
	
	public static final int INPUT_MODE_ANY = 0;// 任意文本
	public static final int INPUT_MODE_EMAIL = 1;// 电子邮件地址
	public static final int INPUT_MODE_NUM = 2;// 整数
	public static final int INPUT_MODE_PHONE = 3;// 电话号码
	public static final int INPUT_MODE_URL = 4;// 网址
	public static final int INPUT_MODE_DECIMAL = 5;// 小数
	
	public static final int RETURN_TYPE_DEFAULT = 0;// DEFAULT
	public static final int RETURN_TYPE_DONE = 1;// DONE
	public static final int RETURN_TYPE_SEND = 2;// SEND
	public static final int RETURN_TYPE_SEARCH = 3;// SEARCH
	public static final int RETURN_TYPE_GO = 4;// GO
	
	public static UnityEditTextDialog editBoxDialog;
	
	private String text;
	private UnityEditTextStyle editTextStyle;
	
	/**
	 * Coordinates of the last touch on the root view, read by its click handler when the style is
	 * passable.
	 */
	private float lastX;
	private float lastY;
	
	/**
	 * Both constraint fields keep their values across SetEditStyle calls, so an unknown mode or
	 * flag leaves the previous value in place (0 on first use).
	 */
	private int mInputFlagConstraints;
	private int mInputModeConstraints;
	
	private LinearLayout rootView;
	private RelativeLayout parentView;
	private EditText editText;
	private ImageButton clearButton;
	
	private Handler handler;
	
	public UnityEditTextDialog( Context context, String t, UnityEditTextStyle style)
	{
        // The translucent full-screen theme makes the dialog cover the screen while everything
        // around the field stays visible. Text and style are only stored here because the views
        // are not built until onCreate.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        text = t;
        editTextStyle = style;
	}
	
	private void Close()
	{
		// Reports the final text before the keyboard is hidden and the dialog dismissed. The
		// keyboard is hidden first because it is hidden through the EditText's window token.
		AndroidPluginCallback.OnInputTextChanged(editText.getText().toString());
		CloseKeyboard();
		dismiss();
	}
	
	private void CloseKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	}
	
	private void OpenKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.showSoftInput(editText, 0);
	}
	
	public void SetEditStyle(UnityEditTextStyle style)
	{
		if (style == null)
			return;
		
		editTextStyle = style;
		
		// MATCH_PARENT is only a start: width and height are then replaced by the style's pixel
		// sizes, and the margins place the box at (left, top) inside the vertical root layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = style.left;
		layoutParams.topMargin = style.top;
		layoutParams.width = style.width;
		layoutParams.height = style.height;
		parentView.setLayoutParams(layoutParams);
		
		editText.setPadding(0,0,0,0);  
		editText.setTypeface(Typeface.DEFAULT_BOLD);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		editText.setGravity(style.alignment);
		editText.setTextColor(Color.argb(style.textColorA, style.textColorR, style.textColorG, style.textColorB));
		editText.setBackgroundColor(Color.TRANSPARENT);
		
		int options = editText.getImeOptions();
		// NO_EXTRACT_UI stops the keyboard from opening its own full-screen editor, so typing
		// stays in this field.
		editText.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
		// Captured after the extract flag is added, so each return-type branch below keeps that
		// flag when it ORs in its action.
		int imeOptions = editText.getImeOptions();
		
		switch(style.inputMode)
		{
		case INPUT_MODE_ANY:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT;
			break;
		case INPUT_MODE_EMAIL:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case INPUT_MODE_NUM:
			mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case INPUT_MODE_PHONE:
			mInputModeConstraints = InputType.TYPE_CLASS_PHONE;
			break;
		case INPUT_MODE_URL:
			mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
			break;
		case INPUT_MODE_DECIMAL:
			mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		default:
			break;
		}
		
		editText.setInputType(mInputFlagConstraints | mInputModeConstraints);
		
		switch(style.inputFlag)
		{
		case INPUT_FLAG_DEFAULT:
			// Every mode sets its own class; adding the text class would turn a number class
			// into the phone class.
			mInputFlagConstraints = 0;
			break;
		case INPUT_FLAG_PASSWORD:
			mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case INPUT_FLAG_SENSITIVE:
			mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		default:
			break;
		}
		
		// The final input type is the OR of the mode bits and the flag bits, so a password flag
		// combined with an email mode sets both the email and the password variation.
		editText.setInputType(mInputModeConstraints | mInputFlagConstraints);

		switch(style.inputReturn)
		{
		case RETURN_TYPE_DEFAULT:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
			break;
		case RETURN_TYPE_DONE:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
			break;
		case RETURN_TYPE_GO:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
			break;
		case RETURN_TYPE_SEARCH:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
			break;
		case RETURN_TYPE_SEND:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
			break;
		default:
			editText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
			break;
		}
		
		// The clear button is a square whose side is half the style height, centred vertically at
		// the right edge. For example, height 80 gives a 40×40 button.
		if (style.clearable)
		{
			RelativeLayout.LayoutParams clearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			clearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			clearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			clearLayoutParams.leftMargin = 0;
			clearLayoutParams.topMargin = 0;
			clearLayoutParams.rightMargin = 0;
			clearLayoutParams.bottomMargin = 0;
			clearLayoutParams.width = style.height / 2;
			clearLayoutParams.height = clearLayoutParams.width;
			clearButton.setPadding(0,0,0,0);  
			clearButton.setLayoutParams(clearLayoutParams);
			clearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			clearButton.setVisibility(View.GONE);
		}
	}
	
	public void SetText(String t)
	{
		editText.setText(t);
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState)   
    {  
        super.onCreate(savedInstanceState);  
                
        // 布局
        rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        
        parentView = new RelativeLayout(getContext());
        editText = new EditText(getContext());  
        clearButton = new ImageButton(getContext());
        
        parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These MATCH_PARENT sizes apply only until SetEditStyle sets the real box. A null style
        // leaves them in place.
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        rootView.addView(parentView);
        parentView.addView(editText);
        parentView.addView(clearButton);
        
        // 全屏显示时需要的函数  
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // 设置
        SetText(text);
        // Called only after every view exists, because SetEditStyle dereferences parentView,
        // editText and clearButton.
        SetEditStyle(editTextStyle);
        
        // The drawable id is resolved by name through YLActivity.GetIdentifier.
        clearButton.setImageDrawable(getContext().getResources().getDrawable(YLActivity.GetIdentifier("clear_button_selector", "drawable")));
        clearButton.setBackgroundColor(Color.TRANSPARENT);
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
        
        // The message content is ignored; any message focuses the field, puts the cursor after the
        // last character and requests the keyboard. It is sent with a delay from onShow so that
        // this happens after the window has been shown.
        handler = new Handler(new Handler.Callback()
        {
        	@Override
        	public boolean handleMessage(Message msg) 
        	{
        		editText.requestFocus();
        		editText.setSelection(editText.length());
        		
        		OpenKeyboard();
        		
        		return false;
        	}
        });
        
        rootView.setOnTouchListener(new View.OnTouchListener()
        {  
        	@Override
        	public boolean onTouch(View v, MotionEvent event) 
        	{  
        		if (event != null)
        		{
        			// Returning false leaves the event unconsumed, so the click listener below
        			// still fires and can read these coordinates.
        			lastX = event.getX();
        			lastY = event.getY();
        		}

        		return false;  
        	}  
        });
        
        rootView.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0) 
			{
				// Runs for taps on the root area outside the EditText and the clear button. Unlike
				// the editor-action path, it does not call OnInputReturn, and it forwards the tap
				// position only when the style is passable.
				AndroidPluginCallback.OnInputTextChanged(editText.getText().toString());
				CloseKeyboard();
				
				if (editTextStyle != null && editTextStyle.passable)
					AndroidPluginCallback.OnEditDialogClick(lastX, lastY);
	        	
        		dismiss();
			}
        });
        
        editText.addTextChangedListener(new TextWatcher() 
        {  
        	@Override  
        	public void onTextChanged(CharSequence s, int start, int before, int count) 
        	{  
        		// Fires for every change, including SetText calls and the clear button, so the
        		// plugin always sees the current text.
        		AndroidPluginCallback.OnInputTextChanged(s.toString());
        	}
        	
        	@Override  
        	public void beforeTextChanged(CharSequence s, int start, int count,int after) 
        	{ 
        		// nothing to do;
        	}
        	
        	@Override  
        	public void afterTextChanged(Editable s) 
        	{  
        		// nothing to do;  
        	}  
        });  
        
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
        {  
        	@Override  
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
        	{   
    			boolean handle = false;  
    			// any IME action, or a key-down event with IME_NULL, finishes input
    			if((actionId != EditorInfo.IME_NULL) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)))
        		{  
    				// Close reports the final text and dismisses the dialog before OnInputReturn
    				// is sent. Returning true consumes the action.
    				Close();
    				AndroidPluginCallback.OnInputReturn();
    				handle = true;  
        		}  
        		
        		return handle;  
        	}  
        });

        //监听按钮事件  
        clearButton.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
        	public void onClick(View v) 
        	{
        		editText.setText("");
        	}
        });
        
        // While the dialog shows, the part of the root view hidden below its visible frame is the
        // soft keyboard; the activity's view manager keeps and reports that height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
        	@Override
        	public void onGlobalLayout()
        	{
        		Rect frame = new Rect();
        		rootView.getWindowVisibleDisplayFrame(frame);
        		int height = rootView.getRootView().getHeight() - frame.bottom;
        		YLActivity.GetInstance().GetViewManager().SetKeyboardHeight(height);
        	}
        });
        
        setOnShowListener(new OnShowListener()
        {
        	@Override
        	public void onShow(DialogInterface arg0) 
			{
				AndroidPluginCallback.OnEditDialogShow();
				
				// The 50 ms delay routes the focus and keyboard request through the handler above.
				handler.sendEmptyMessageDelayed(1, 50);
			}
        });
        
        setOnDismissListener(new OnDismissListener()
        {
        	@Override
        	public void onDismiss(DialogInterface dialog) 
        	{
        		AndroidPluginCallback.OnEditDialogHide();
        	}
        });
    }
}
