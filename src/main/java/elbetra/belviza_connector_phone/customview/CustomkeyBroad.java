/*
 * Builds an on-screen keyboard view that turns button taps into Android key codes and passes each
 * one to a single registered listener. The attribute constructor inflates the keyboard layout,
 * binds every key, and shows either the mad panel or the normal panel according to currentMode.
 * setOnKeyClickListener must be called next, because it walks the view tree and attaches the
 * shared click handler and press styling to every Button. From then on, each click goes through
 * CustomListener, which maps the button to a code, reports it, and switches panels for the lock
 * and switch keys. The switch key and setMode both read and write currentMode.
 */
package elbetra.belviza_connector_phone.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.utils.CustomKeyCode;
import elbetra.belviza_connector_phone.utils.DynamicDrawble;

/**
 * Switches among the normal, num and mad key panels, with a control row and an input field with a
 * send button. All views come from the inflated layout, so every view field stays null until the
 * attribute constructor has run.
 */
public class CustomkeyBroad extends LinearLayout {

    /**
     * Compared against currentMode. setMode, the constructor and the switch key test only for
     * MODE_MAD, so any other int behaves like MODE_NORMAL.
     */
    public  static  int MODE_MAD = 11;
    public  static  int MODE_NORMAL = 10;


    //레이아웃
    public LinearLayout keybroad_control;
    /**
     * These panels are switched only by changing View visibility. Their keys stay bound for the
     * whole life of the view.
     */
    public LinearLayout keybroad_normal;
    public LinearLayout keybroad_mad;
    public LinearLayout keybroad_num;
    public LinearLayout keybroad_edittext;

    /**
     * In CustomListener, tapping this flips between the mad and normal panels; it sends no key
     * code.
     */
    private Button btnKeyBoardSwitch; // 키보드 화면 변환

    /**
     * setMode shows this in normal mode and hides it in mad mode. CustomListener maps it to no
     * code, so any action it has must be attached by a caller through getBtnTouchPad.
     */
    private Button btnTouchPad; // 터치패드 화면 변환

    //노말키보드 버튼
    private Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_0;
    private Button btn_q, btn_w, btn_e, btn_r, btn_t, btn_y, btn_u, btn_i, btn_o, btn_p;
    private Button btn_a, btn_s, btn_d, btn_f, btn_g, btn_h, btn_j, btn_k, btn_l;
    private Button btn_cap, btn_z, btn_x, btn_c, btn_v, btn_b, btn_n, btn_m, btn_del;
    private Button btn_num_lock, btn_comma, btn_space, btn_period, btn_search;

    //컨트롤러 버튼
    private Button btn_left, btn_up, btn_down, btn_right;
    private Button btn_pageUp, btn_pageDown, btn_back, btn_home;
    private Button btn_enter;

    //숫자키패드 버튼
    private Button btn_num_0, btn_num_1, btn_num_2, btn_num_3, btn_num_4;
    private Button btn_num_5, btn_num_6, btn_num_7, btn_num_8, btn_num_9;
    private Button btn_num_del, btn_num_period, btn_num_comma, btn_num_space, btn_num_enter;
    /**
     * Brings back the normal panel from the num panel; btn_num_lock does the reverse.
     */
    private Button btn_abc_lock;

    //매드키보드 버튼
    private Button btn_at, btn_pound, btn_money, btn_percentage, btn_and;
    private Button btn_minus, btn_plus, btn_left_parentheses, btn_right_parentheses, btn_star;
    private Button btn_double_quotes, btn_apostrophe, btn_colon, btn_semicolon, btn_exclamation_point;
    private Button btn_question_mark, btn_tilde, btn_caret, btn_left_square_brackets, btn_right_square_brackets;
    private Button btn_left_angle_brackets, btn_right_angle_brackets;

    //입력창
    private EditText et_input;
    /**
     * Like every Button in the tree, this gets CustomListener from setOnKeyClickListener but maps
     * to no key code. A view keeps only one click listener and the later call wins, so a caller's
     * own listener on this button must be set after setOnKeyClickListener.
     */
    private Button btn_send;

    // 매드모드에서만 사용하는 버튼 삭제 버튼
    private Button btn_mad_del;

    /**
     * Stays null until setOnKeyClickListener runs. While it is null, clicks still switch panels
     * but report nothing.
     */
    private OnKeyClickListener mListener; // 키 클릭 이벤트 인터페이스
    /**
     * Starts as MODE_MAD. Field initialisers run before the constructor body, so the attribute
     * constructor sees this value and opens on the mad panel. setMode and the switch key update
     * it; the num and abc lock keys do not.
     */
    public int currentMode = MODE_MAD;   //키보드가 보여야하는 모드
    /**
     * Here it only toggles and recolours the cap key. Letter keys send the same KEYCODE_A to
     * KEYCODE_Z either way, so any case handling is left to whoever reads this public field.
     */
    public boolean isCap = false;

    /**
     * Adds nothing to LinearLayout's own layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Any mode other than MODE_MAD selects the normal panel. Both branches hide the num panel, so
     * this call also closes a number pad opened with the num lock key. Unlike the switch key, this
     * method also sets btnTouchPad's visibility.
     */
    public void setMode(int mode)
    {
        if(mode == MODE_MAD)
        {
            btnTouchPad.setVisibility(View.GONE);
            keybroad_mad.setVisibility(VISIBLE);
            keybroad_num.setVisibility(GONE);
            keybroad_normal.setVisibility(GONE);
        }else
        {
            btnTouchPad.setVisibility(View.VISIBLE);
            keybroad_mad.setVisibility(GONE);
            keybroad_num.setVisibility(GONE);
            keybroad_normal.setVisibility(VISIBLE);
        }

        currentMode = mode;
    }

    /**
     * No key works until this is called, because the constructors attach no click handlers. Each
     * call walks the whole tree again: every Button gets a new CustomListener and touch listener,
     * and its text color and background are reset.
     */
    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener)
    {
        mListener = onKeyClickListener;

        // The returned list is not used; the walk runs only for its side effect of wiring the
        // buttons.
        getAllChildren(this);
    }

    public  EditText getEt_input()
    {
        return et_input;
    }

    public  Button getBtn_send()
    {
        return  btn_send;
    }

    public Button getBtnTouchPad()
    {
        return  btnTouchPad;
    }

    /**
     * Inflates no layout and binds nothing, so every view field stays null when the view is built
     * this way.
     */
    public CustomkeyBroad(Context context) {
        super(context);
    }

    /**
     * Used when the view is declared in XML. Inflation must come before the findViewById calls,
     * because the keys exist only as children of the inflated layout.
     */
    public CustomkeyBroad(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated views directly under this LinearLayout.
        inflater.inflate(R.layout.custom_keybroad, this);

        //키패드 영역 전체
        keybroad_control = (LinearLayout)findViewById(R.id.keybroad_control);
        keybroad_normal = (LinearLayout)findViewById(R.id.keybroad_normal);
        keybroad_num = (LinearLayout)findViewById(R.id.keybroad_num);
        keybroad_mad = (LinearLayout)findViewById(R.id.keybroad_mad);

        btnKeyBoardSwitch = (Button)findViewById(R.id.btn_keyboard_switch);
        btnTouchPad = (Button)findViewById(R.id.btn_touchpad);
        //첫줄 버튼바인딩
        btn_1 = (Button)findViewById(R.id.btn_1);
        btn_2 = (Button)findViewById(R.id.btn_2);
        btn_3 = (Button)findViewById(R.id.btn_3);
        btn_4 = (Button)findViewById(R.id.btn_4);
        btn_5 = (Button)findViewById(R.id.btn_5);
        btn_6 = (Button)findViewById(R.id.btn_6);
        btn_7 = (Button)findViewById(R.id.btn_7);
        btn_8 = (Button)findViewById(R.id.btn_8);
        btn_9 = (Button)findViewById(R.id.btn_9);
        btn_0 = (Button)findViewById(R.id.btn_0);

        //두번째 줄 버튼바인딩
        btn_q = (Button)findViewById(R.id.btn_q);
        btn_w = (Button)findViewById(R.id.btn_w);
        btn_e = (Button)findViewById(R.id.btn_e);
        btn_r = (Button)findViewById(R.id.btn_r);
        btn_t = (Button)findViewById(R.id.btn_t);
        btn_y = (Button)findViewById(R.id.btn_y);
        btn_u = (Button)findViewById(R.id.btn_u);
        btn_i = (Button)findViewById(R.id.btn_i);
        btn_o = (Button)findViewById(R.id.btn_o);
        btn_p = (Button)findViewById(R.id.btn_p);

        //세번째 줄 버튼바인딩
        btn_a = (Button)findViewById(R.id.btn_a);
        btn_s = (Button)findViewById(R.id.btn_s);
        btn_d = (Button)findViewById(R.id.btn_d);
        btn_f = (Button)findViewById(R.id.btn_f);
        btn_g = (Button)findViewById(R.id.btn_g);
        btn_h = (Button)findViewById(R.id.btn_h);
        btn_j = (Button)findViewById(R.id.btn_j);
        btn_k = (Button)findViewById(R.id.btn_k);
        btn_l = (Button)findViewById(R.id.btn_l);

        //네번째 줄 버튼 바인딩
        btn_cap = (Button)findViewById(R.id.btn_cap);
        btn_z = (Button)findViewById(R.id.btn_z);
        btn_x = (Button)findViewById(R.id.btn_x);
        btn_c = (Button)findViewById(R.id.btn_c);
        btn_v = (Button)findViewById(R.id.btn_v);
        btn_b = (Button)findViewById(R.id.btn_b);
        btn_n = (Button)findViewById(R.id.btn_n);
        btn_m = (Button)findViewById(R.id.btn_m);
        btn_del = (Button)findViewById(R.id.btn_del);

        //다섯번째 줄 버튼 바인딩
        btn_num_lock = (Button)findViewById(R.id.btn_num_lock);
        btn_comma = (Button)findViewById(R.id.btn_comma);
        btn_space = (Button)findViewById(R.id.btn_space);
        btn_period = (Button)findViewById(R.id.btn_period);
        btn_search = (Button)findViewById(R.id.btn_search);

        //컨트롤러 버튼 틀
        btn_left = (Button)findViewById(R.id.btn_left);
        btn_up = (Button)findViewById(R.id.btn_up);
        btn_down = (Button)findViewById(R.id.btn_down);
        btn_right = (Button)findViewById(R.id.btn_right);
        btn_pageUp = (Button)findViewById(R.id.btn_pageUp);
        btn_pageDown = (Button)findViewById(R.id.btn_pageDown);
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_home = (Button)findViewById(R.id.btn_home);
        btn_enter = (Button)findViewById(R.id.btn_enter);

        //숫자키패드 버튼
        btn_num_0 = (Button)findViewById(R.id.btn_num_0);
        btn_num_1 = (Button)findViewById(R.id.btn_num_1);
        btn_num_2 = (Button)findViewById(R.id.btn_num_2);
        btn_num_3 = (Button)findViewById(R.id.btn_num_3);
        btn_num_4 = (Button)findViewById(R.id.btn_num_4);
        btn_num_5 = (Button)findViewById(R.id.btn_num_5);
        btn_num_6 = (Button)findViewById(R.id.btn_num_6);
        btn_num_7 = (Button)findViewById(R.id.btn_num_7);
        btn_num_8 = (Button)findViewById(R.id.btn_num_8);
        btn_num_9 = (Button)findViewById(R.id.btn_num_9);
        btn_num_del = (Button)findViewById(R.id.btn_num_del);
        btn_num_period = (Button)findViewById(R.id.btn_num_period);
        btn_num_comma = (Button)findViewById(R.id.btn_num_comma);
        btn_num_space = (Button)findViewById(R.id.btn_num_space);
        btn_num_enter = (Button)findViewById(R.id.btn_num_enter);
        btn_abc_lock = (Button)findViewById(R.id.btn_abc_lock);

        //매드 키보드 버튼
        btn_at = (Button)findViewById(R.id.btn_at);
        btn_pound = (Button)findViewById(R.id.btn_pound);
        btn_money = (Button)findViewById(R.id.btn_money);
        btn_percentage = (Button)findViewById(R.id.btn_percentage);
        btn_and = (Button)findViewById(R.id.btn_and);
        btn_minus = (Button)findViewById(R.id.btn_minus);
        btn_plus = (Button)findViewById(R.id.btn_plus);
        btn_left_parentheses = (Button)findViewById(R.id.btn_left_parentheses);
        btn_right_parentheses = (Button)findViewById(R.id.btn_right_parentheses);
        btn_star = (Button)findViewById(R.id.btn_star);
        btn_double_quotes = (Button)findViewById(R.id.btn_double_quotes);
        btn_apostrophe = (Button)findViewById(R.id.btn_apostrophe);
        btn_colon = (Button)findViewById(R.id.btn_colon);
        btn_semicolon = (Button)findViewById(R.id.btn_semicolon);
        btn_exclamation_point = (Button)findViewById(R.id.btn_exclamation_point);
        btn_question_mark = (Button)findViewById(R.id.btn_question_mark);
        btn_tilde = (Button)findViewById(R.id.btn_tilde);
        btn_caret = (Button)findViewById(R.id.btn_caret);
        btn_left_square_brackets = (Button)findViewById(R.id.btn_left_square_brackets);
        btn_right_square_brackets = (Button)findViewById(R.id.btn_right_square_brackets);
        btn_left_angle_brackets = (Button)findViewById(R.id.btn_left_angle_brackets);
        btn_right_angle_brackets = (Button)findViewById(R.id.btn_right_angle_brackets);

        //EditText
        et_input = (EditText)findViewById(R.id.et_input);
        btn_send = (Button)findViewById(R.id.btn_send);

        //매드키보드 삭제버튼
        btn_mad_del = (Button)findViewById(R.id.btn_del_mad);



        // Sets the first panel from currentMode, which is still MODE_MAD at this point, so the mad
        // panel starts visible. btnTouchPad is not touched and keeps whatever visibility the
        // layout gives it.
        if(currentMode == MODE_MAD)
        {
            keybroad_mad.setVisibility(View.VISIBLE);
            keybroad_num.setVisibility(View.GONE);
            keybroad_normal.setVisibility(View.GONE);
        }else
        {
            keybroad_mad.setVisibility(View.GONE);
            keybroad_num.setVisibility(View.GONE);
            keybroad_normal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * getAllChildren attaches one instance to each Button. A click first resolves a key code, then
     * reports it, then applies any panel switch. Keys that only switch panels or toggle caps leave
     * the code at -1, so nothing is reported for them.
     */
    private  class CustomListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            // -1 marks a click with no key; the report check below skips any value below zero.
            int keyCode = -1;



            // These tests are separate ifs, not else-if, so all of them run on every click. If two
            // tests ever matched the same view, the later one would win.
            if(v.equals(btn_0))
            {
                keyCode = KeyEvent.KEYCODE_0;
            }

            if(v.equals(btn_1))
            {
                keyCode = KeyEvent.KEYCODE_1;
            }

            if(v.equals(btn_2))
            {
                keyCode = KeyEvent.KEYCODE_2;
            }

            if(v.equals(btn_3))
            {
                keyCode = KeyEvent.KEYCODE_3;
            }
            if(v.equals(btn_4))
            {
                keyCode = KeyEvent.KEYCODE_4;
            }
            if(v.equals(btn_5))
            {
                keyCode = KeyEvent.KEYCODE_5;
            }
            if(v.equals(btn_6))
            {
                keyCode = KeyEvent.KEYCODE_6;
            }
            if(v.equals(btn_7))
            {
                keyCode = KeyEvent.KEYCODE_7;
            }
            if(v.equals(btn_8))
            {
                keyCode = KeyEvent.KEYCODE_8;
            }
            if(v.equals(btn_9))
            {
                keyCode = KeyEvent.KEYCODE_9;
            }

            //==============두번째 줄 이벤트====================
            if(v.equals(btn_q))
            {
                keyCode = KeyEvent.KEYCODE_Q;
            }
            if(v.equals(btn_w))
            {
                keyCode = KeyEvent.KEYCODE_W;
            }
            if(v.equals(btn_e))
            {
                keyCode = KeyEvent.KEYCODE_E;
            }
            if(v.equals(btn_r))
            {
                keyCode = KeyEvent.KEYCODE_R;
            }
            if(v.equals(btn_t))
            {
                keyCode = KeyEvent.KEYCODE_T;
            }
            if(v.equals(btn_y))
            {
                keyCode = KeyEvent.KEYCODE_Y;
            }
            if(v.equals(btn_u))
            {
                keyCode = KeyEvent.KEYCODE_U;
            }
            if(v.equals(btn_i))
            {
                keyCode = KeyEvent.KEYCODE_I;
            }
            if(v.equals(btn_o))
            {
                keyCode = KeyEvent.KEYCODE_O;
            }
            if(v.equals(btn_p))
            {
                keyCode = KeyEvent.KEYCODE_P;
            }

            //===========세번째 줄 이벤트 ==========
            if(v.equals(btn_a))
            {
                keyCode = KeyEvent.KEYCODE_A;
            }
            if(v.equals(btn_s))
            {
                keyCode = KeyEvent.KEYCODE_S;
            }
            if(v.equals(btn_d))
            {
                keyCode = KeyEvent.KEYCODE_D;
            }
            if(v.equals(btn_f))
            {
                keyCode = KeyEvent.KEYCODE_F;
            }
            if(v.equals(btn_g))
            {
                keyCode = KeyEvent.KEYCODE_G;
            }
            if(v.equals(btn_h))
            {
                keyCode = KeyEvent.KEYCODE_H;
            }
            if(v.equals(btn_j))
            {
                keyCode = KeyEvent.KEYCODE_J;
            }
            if(v.equals(btn_k))
            {
                keyCode = KeyEvent.KEYCODE_K;
            }
            if(v.equals(btn_l))
            {
                keyCode = KeyEvent.KEYCODE_L;
            }
            //==========네번째 줄 이벤트 ======
            if(v.equals(btn_z))
            {
                keyCode = KeyEvent.KEYCODE_Z;
            }
            if(v.equals(btn_x))
            {
                keyCode = KeyEvent.KEYCODE_X;
            }
            if(v.equals(btn_c))
            {
                keyCode = KeyEvent.KEYCODE_C;
            }
            if(v.equals(btn_v))
            {
                keyCode = KeyEvent.KEYCODE_V;
            }
            if(v.equals(btn_b))
            {
                keyCode = KeyEvent.KEYCODE_B;
            }
            if(v.equals(btn_n))
            {
                keyCode = KeyEvent.KEYCODE_N;
            }
            if(v.equals(btn_m))
            {
                keyCode = KeyEvent.KEYCODE_M;
            }
            // btn_del, btn_num_del and btn_mad_del all report KEYCODE_DEL, so the listener cannot
            // tell which panel a delete came from.
            if(v.equals(btn_del))
            {
                keyCode = KeyEvent.KEYCODE_DEL;
            }


            //======================다섯번째 줄======================

            if(v.equals(btn_comma))
            {
                keyCode = KeyEvent.KEYCODE_COMMA;
            }
            if(v.equals(btn_space))
            {
                keyCode = KeyEvent.KEYCODE_SPACE;
            }if(v.equals(btn_period))
            {
                keyCode = KeyEvent.KEYCODE_PERIOD;
            }
            // The search key reports the same KEYCODE_ENTER as btn_enter, so the listener cannot
            // tell the two apart.
            if(v.equals(btn_search))
            {
                keyCode = KeyEvent.KEYCODE_ENTER;
            }

            //======================================컨트롤러 영역==========================


            if(v.equals(btn_left))
            {
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            }
            if(v.equals(btn_up))
            {
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
            }
            if(v.equals(btn_down))
            {
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
            }
            if(v.equals(btn_right))
            {
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            if(v.equals(btn_pageUp))
            {
                keyCode = KeyEvent.KEYCODE_PAGE_UP;
            }
            if(v.equals(btn_pageDown))
            {
                keyCode = KeyEvent.KEYCODE_PAGE_DOWN;
            }
            if(v.equals(btn_back))
            {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
            if(v.equals(btn_enter))
            {
                keyCode = KeyEvent.KEYCODE_ENTER;
            }
            if(v.equals(btn_home))
            {
                keyCode = KeyEvent.KEYCODE_HOME;
            }

            //=========================숫자키패드영역====================



            if(v.equals(btn_num_0))
            {
                // The num panel sends NUMPAD_ codes, which differ from the KEYCODE_0 to KEYCODE_9
                // sent by the normal panel's top row. A listener can therefore tell the two
                // sources of digits apart.
                keyCode = KeyEvent.KEYCODE_NUMPAD_0;
            }

            if(v.equals(btn_num_1))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_1;
            }

            if(v.equals(btn_num_2))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_2;
            }

            if(v.equals(btn_num_3))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_3;
            }
            if(v.equals(btn_num_4))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_4;
            }
            if(v.equals(btn_num_5))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_5;
            }
            if(v.equals(btn_num_6))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_6;
            }
            if(v.equals(btn_num_7))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_7;
            }
            if(v.equals(btn_num_8))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_8;
            }
            if(v.equals(btn_num_9))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_9;
            }
            if(v.equals(btn_num_del))
            {
                keyCode = KeyEvent.KEYCODE_DEL;
            }
            if(v.equals(btn_num_period))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_DOT;
            }

            if(v.equals(btn_num_comma))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_COMMA;
            }
            // Reports the same KEYCODE_SPACE as btn_space on the normal panel.
            if(v.equals(btn_num_space))
            {
                keyCode = KeyEvent.KEYCODE_SPACE;
            }
            // Reports NUMPAD_ENTER, not the KEYCODE_ENTER sent by btn_enter and btn_search. A
            // listener that checks only KEYCODE_ENTER will not react to this key.
            if(v.equals(btn_num_enter))
            {
                keyCode = KeyEvent.KEYCODE_NUMPAD_ENTER;
            }

            //@!#$%&
            if(v.equals(btn_at))
            {
                keyCode = KeyEvent.KEYCODE_AT;
            }
            if(v.equals(btn_pound))
            {
                keyCode =KeyEvent.KEYCODE_POUND;
            }
            // Symbols with no KeyEvent constant use CustomKeyCode values. They reach the listener
            // through the same int as the platform codes and are reported only if they are not
            // negative.
            if(v.equals(btn_money))
            {
                keyCode = CustomKeyCode.KEYCODE_DOLLAR;
            }
            if(v.equals(btn_percentage))
            {
                keyCode =CustomKeyCode.KEYCODE_PERCENT;
            }
            if(v.equals(btn_and))
            {
                keyCode =CustomKeyCode.KEYCODE_AND;
            }
            //- + ( ) *
            if(v.equals(btn_minus))
            {
                keyCode = KeyEvent.KEYCODE_MINUS;
            }

            if(v.equals(btn_plus))
            {
                keyCode = KeyEvent.KEYCODE_PLUS;
            }
            if(v.equals(btn_left_parentheses))
            {
                keyCode = CustomKeyCode.KEYCODE_LEFT_PARENTHESES;
            }
            if(v.equals(btn_right_parentheses))
            {
                keyCode = CustomKeyCode.KEYCODE_RIGHT_PARENTHESES;
            }

            if(v.equals(btn_star))
            {
                keyCode = KeyEvent.KEYCODE_STAR;
            }

            //''":;!?~^[]
            if(v.equals(btn_double_quotes))
            {
                keyCode = CustomKeyCode.KEYCODE_DOUBLE_QUOTES;
            }
            if(v.equals(btn_apostrophe))
            {
                keyCode = KeyEvent.KEYCODE_APOSTROPHE;
            }
            if(v.equals(btn_colon))
            {
                keyCode = CustomKeyCode.KEYCODE_COLON;
            }
            if(v.equals(btn_semicolon))
            {
                keyCode = KeyEvent.KEYCODE_SEMICOLON;
            }
            if(v.equals(btn_exclamation_point))
            {
                keyCode = CustomKeyCode.KEYCODE_EXCLAMATION_POINT;
            }
            if(v.equals(btn_question_mark))
            {
                keyCode =CustomKeyCode.KEYCODE_QUESTION_MARK;
            }
            if(v.equals(btn_tilde))
            {
                keyCode =CustomKeyCode.KEYCODE_TILDE;
            }
            if(v.equals(btn_caret))
            {
                keyCode = CustomKeyCode.KEYCODE_CARET;
            }
            if(v.equals(btn_left_square_brackets))
            {
                keyCode = KeyEvent.KEYCODE_LEFT_BRACKET;
            }
            if(v.equals(btn_right_square_brackets))
            {
                keyCode = KeyEvent.KEYCODE_RIGHT_BRACKET;
            }
            if(v.equals(btn_left_angle_brackets))
            {
                keyCode = CustomKeyCode.KEYCODE_LEFT_ANGLE_BRACKETS;
            }
            if(v.equals(btn_right_angle_brackets))
            {
                keyCode =CustomKeyCode.KEYCODE_RIGHT_ANGLE_BRACKETS;
            }

            if(v.equals(btn_mad_del))
            {
                keyCode = KeyEvent.KEYCODE_DEL;
            }
                
            // The cap key toggles isCap and repaints itself but sets no key code, so nothing is
            // reported for it.
            if (v.equals(btn_cap)) {
                isCap = !isCap;
                if (isCap) {
                    // The touch listener returns false, so the Button's own touch handling
                    // performs this click after the ACTION_UP reset has run, and the color set
                    // here is the one left after release. Starting from false, the first tap sets
                    // true and paints the same color every key has; the second sets false and
                    // paints the other color.
                    btn_cap.setBackgroundDrawable(new DynamicDrawble(Color.parseColor("#6535ff"), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
                } else {
                    btn_cap.setBackgroundDrawable(new DynamicDrawble(Color.parseColor("#FFCACACB"), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
                }
            }


            // Only real keys are reported, and only when a listener is set. Without a listener,
            // the panel switches below still happen.
            if(keyCode > -1 && mListener!= null) {
                Log.d("CustomKeyBroad", "OnClick : "+keyCode);
                mListener.OnClick(keyCode);
            }

            // Switches from normal to num without changing currentMode, so the switch key and
            // setMode still treat the keyboard as being in its previous mode.
            if(v.equals(btn_num_lock))
            {
                keybroad_normal.setVisibility(View.GONE);
                keybroad_num.setVisibility(View.VISIBLE);
            }
            // Returns from num to normal and leaves the mad panel's visibility as it was.
            if(v.equals(btn_abc_lock))
            {
                keybroad_normal.setVisibility(View.VISIBLE);
                keybroad_num.setVisibility(View.GONE);
            }

            // Toggles only between mad and normal, and hides the num panel either way. For
            // example, from MODE_MAD it shows normal and sets MODE_NORMAL, and a second tap
            // restores mad. Unlike setMode, it leaves btnTouchPad's visibility unchanged.
            if(v.equals(btnKeyBoardSwitch))
            {
                if(currentMode == MODE_MAD)
                {
                    keybroad_mad.setVisibility(View.GONE);
                    keybroad_num.setVisibility(View.GONE);
                    keybroad_normal.setVisibility(View.VISIBLE);
                    currentMode = MODE_NORMAL;
                }else {
                    keybroad_mad.setVisibility(View.VISIBLE);
                    keybroad_num.setVisibility(View.GONE);
                    keybroad_normal.setVisibility(View.GONE);
                    currentMode = MODE_MAD;
                }
            }



        }
    }

    /**
     * Gets one int per reported key, either a KeyEvent code or a CustomKeyCode value. The check in
     * CustomListener means it is never negative.
     */
    public  interface OnKeyClickListener{
        void OnClick(int keyCode);
    }


    /**
     * Walks the view tree depth-first from v and wires every Button that is a child of some
     * ViewGroup. Each such Button gets CustomListener for clicks, white text, the default
     * background and a touch listener for pressed coloring. A leaf view returns a one-item list; a
     * group returns a list built from each child's walk, which its caller ignores.
     */
    private ArrayList<View> getAllChildren(View v)
    {
        if(!(v instanceof ViewGroup))
        {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return  viewArrayList;
        }else {
            ArrayList<View> result = new ArrayList<>();
            ViewGroup viewGroup = (ViewGroup)v;
            for(int i = 0; i<viewGroup.getChildCount(); i++)
            {
                final View child = viewGroup.getChildAt(i);
                // Buttons are not ViewGroups, so the recursion below ends at them, while a nested
                // ViewGroup is walked in turn.
                if(child instanceof Button)
                {
                    // Each button gets its own listener, but all of them use the enclosing view's
                    // fields, so mode and cap state are shared by every key.
                    child.setOnClickListener(new CustomListener());
                    ((Button)child).setTextColor(Color.WHITE);
                    // The size argument is 5 dip converted to pixels for the screen density: for
                    // example, 5 × 2.0 gives 10 px. The int cast drops any fraction, so 5 × 1.5 =
                    // 7.5 becomes 7.
                    child.setBackgroundDrawable(new DynamicDrawble(Color.parseColor("#6535ff"), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
                    child.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Down paints the pressed color and up restores the default. Other
                            // actions, such as a cancel, leave the background as it is.
                            if(event.getAction() == MotionEvent.ACTION_DOWN)
                            {
                                child.setBackgroundDrawable(new DynamicDrawble(Color.parseColor("#CD6535FF"), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
                            }else if(event.getAction() == MotionEvent.ACTION_UP)
                            {
                                child.setBackgroundDrawable(new DynamicDrawble(Color.parseColor("#6535ff"), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));
                            }
                            // Returning false lets the Button handle the touch as usual, so clicks
                            // still reach CustomListener.
                            return false;
                        }
                    });
                }
                ArrayList<View> viewArrayList = new ArrayList<View>();
                viewArrayList.add(v);
                viewArrayList.addAll(getAllChildren(child));
                result.addAll(viewArrayList);
            }
            return  result;
        }

    }

}
