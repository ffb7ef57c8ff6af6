/*
 * Builds a two-bar editing toolbar around a RichEditor. The text bar holds bold, italic,
 * strikethrough, underline, blockquote and H1–H4 buttons. The menu bar holds undo, redo, image,
 * text, link, insert and more buttons. Each bar sits in a horizontal scroll view with an arrow
 * that jumps to either end. Clicks either drive the editor attached through setRichEditor or are
 * forwarded to an OnARE_ToolbarListener. Icons reflect the outer boolean flags and
 * OnClickTitleListener.biaoti, which both clicks and the editor's decoration callback write, so
 * the icons follow whichever updated last.
 */
package cn.melvirio.shengshiwang.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.shengshiwang.R;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class ARE_ToolbarDefault extends FrameLayout implements View.OnClickListener {
    /**
     * Null until setRichEditor is called; every editor call in the click handlers and insert
     * methods checks for null, so before then the buttons only change their icons.
     */
    private RichEditor mEditor;
    /**
     * The same instance that handles the five blockquote and heading clicks, kept here so the
     * editor's decoration callback can overwrite its selection.
     */
    private OnClickTitleListener titleListener;
    private RelativeLayout rl_text_bar;
    private HorizontalScrollView mScrollViewText;
    private ImageView iv_jiacu, iv_xieti, iv_shachuxian, iv_xiahuaxian, iv_yinyong,
            iv_biaoti_h1, iv_biaoti_h2, iv_biaoti_h3, iv_biaoti_h4, iv_arrow_text;
    private RelativeLayout rl_menu_bar;
    private HorizontalScrollView mScrollViewMenu;
    private ImageView iv_editor_undo, iv_editor_redo, iv_xiezuo_photo,
            iv_xiezuo_wenzi, iv_xiezuo_url, iv_editor_menu_insert, iv_editor_menu_more, iv_arrow_menu;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and wiring run exactly once per
     * instance.
     */
    public ARE_ToolbarDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initToolbar(context, attrs);
    }

    private void initToolbar(Context context, AttributeSet attrs) {
        // The layout is inflated and every child looked up before wiring, because both init calls
        // below dereference these fields.
        inflate(context, R.layout.layout_are_toolbar_default, this);
        rl_text_bar = findViewById(R.id.rl_text_bar);
        mScrollViewText = findViewById(R.id.mScrollViewText);
        iv_jiacu = findViewById(R.id.iv_jiacu);
        iv_xieti = findViewById(R.id.iv_xieti);
        iv_shachuxian = findViewById(R.id.iv_shachuxian);
        iv_xiahuaxian = findViewById(R.id.iv_xiahuaxian);
        iv_yinyong = findViewById(R.id.iv_yinyong);
        iv_biaoti_h1 = findViewById(R.id.iv_biaoti_h1);
        iv_biaoti_h2 = findViewById(R.id.iv_biaoti_h2);
        iv_biaoti_h3 = findViewById(R.id.iv_biaoti_h3);
        iv_biaoti_h4 = findViewById(R.id.iv_biaoti_h4);
        iv_arrow_text = findViewById(R.id.iv_arrow_text);
        rl_menu_bar = findViewById(R.id.rl_menu_bar);
        mScrollViewMenu = findViewById(R.id.mScrollViewMenu);
        iv_editor_undo = findViewById(R.id.iv_editor_undo);
        iv_editor_redo = findViewById(R.id.iv_editor_redo);
        iv_xiezuo_photo = findViewById(R.id.iv_xiezuo_photo);
        iv_xiezuo_wenzi = findViewById(R.id.iv_xiezuo_wenzi);
        iv_xiezuo_url = findViewById(R.id.iv_xiezuo_url);
        iv_editor_menu_insert = findViewById(R.id.iv_editor_menu_insert);
        iv_editor_menu_more = findViewById(R.id.iv_editor_menu_more);
        iv_arrow_menu = findViewById(R.id.iv_arrow_menu);
        initToolbarArrow();
        initToolbarButton();
    }

    /**
     * True when the matching bar is scrolled to its right end; this decides which way a tap on
     * that bar's arrow scrolls.
     */
    private boolean scrollerAtEndText, scrollerAtEndMenu;

    private void initToolbarArrow() {
        mScrollViewText.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                HorizontalScrollView mScrollView = mScrollViewText;
                // The bar is not at its end while the visible right edge is short of the content
                // width. Example: content 800px, view 300px and scrollX 500 give 800, not less
                // than 800, so it counts as the end and the arrow points left. Content narrower
                // than the view also counts as the end.
                if (mScrollView.getScrollX() + mScrollView.getWidth() < mScrollView.getChildAt(0).getWidth())
                {
                    iv_arrow_text.setImageResource(R.mipmap.image_orange_right_arrow);
                    scrollerAtEndText = false;
                } else {
                    iv_arrow_text.setImageResource(R.mipmap.image_orange_left_arrow);
                    scrollerAtEndText = true;
                }
            }
        });
        iv_arrow_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped at once, so a second tap reverses direction even before the
                // scroll listener runs; the listener then corrects it from the real position.
                if (scrollerAtEndText) {
                    // The huge negative distance is clamped by the scroll view to its left edge,
                    // so this returns to the start from any offset.
                    mScrollViewText.smoothScrollBy(-Integer.MAX_VALUE, 0);
                    scrollerAtEndText = false;
                } else {
                    int width = mScrollViewText.getChildAt(0).getWidth();// 取得子VIew的长度
                    mScrollViewText.smoothScrollBy(width, 0);// 向右滚动width像素
                    scrollerAtEndText = true;
                }
            }
        });
        // The menu bar uses the same end detection and arrow logic as the text bar, with its own
        // flag.
        mScrollViewMenu.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                HorizontalScrollView mScrollView = mScrollViewMenu;
                if (mScrollView.getScrollX() + mScrollView.getWidth() < mScrollView.getChildAt(0).getWidth())
                {
                    iv_arrow_menu.setImageResource(R.mipmap.image_orange_right_arrow);
                    scrollerAtEndMenu = false;
                } else {
                    iv_arrow_menu.setImageResource(R.mipmap.image_orange_left_arrow);
                    scrollerAtEndMenu = true;
                }
            }
        });
        iv_arrow_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollerAtEndMenu) {
                    mScrollViewMenu.smoothScrollBy(-Integer.MAX_VALUE, 0);
                    scrollerAtEndMenu = false;
                } else {
                    int width = mScrollViewMenu.getChildAt(0).getWidth();// 取得子VIew的长度
                    mScrollViewMenu.smoothScrollBy(width, 0);// 向右滚动width像素
                    scrollerAtEndMenu = true;
                }
            }
        });
    }

    public RichEditor getRichEditor() {
        return mEditor;
    }

    /**
     * Attaches the editor and sets its text and decoration listeners; the argument must be
     * non-null, since listeners are set on it without a check. The decoration callback writes to
     * titleListener, which the constructor has already created.
     */
    public void setRichEditor(RichEditor mEditor) {
        this.mEditor = mEditor;
        this.mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Text changes are only logged.
                Log.i("onTextChange", text);
            }
        });
        this.mEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                Log.i("onStateChange", text);
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        Log.i("onTypeChange", types.get(i).toString());
                    }
                }
                // The editor reports its current decorations as one string, and each state is
                // found by substring match. An empty string leaves all icons and flags as they
                // were. Example: a string containing BOLD and H2 sets jiacu true, the other three
                // flags false, selects the H2 icon and sets biaoti to 2.
                if (!TextUtils.isEmpty(text)) {
                    // Resyncing these flags keeps the next click in step with the editor, since
                    // onClick flips them rather than reading the editor.
                    jiacu = text.contains("BOLD");
                    xieti = text.contains("ITALIC");
                    shachuxian = text.contains("STRIKETHROUGH");
                    xiahuaxian = text.contains("UNDERLINE");
                    iv_jiacu.setImageResource(jiacu ? R.mipmap.image_jiacu_selected : R.mipmap.image_jiacu);
                    iv_xieti.setImageResource(xieti ? R.mipmap.image_xieti_selected : R.mipmap.image_xieti);
                    iv_shachuxian.setImageResource(shachuxian ? R.mipmap.image_shachuxian_selected : R.mipmap.image_shachuxian);
                    iv_xiahuaxian.setImageResource(xiahuaxian ? R.mipmap.image_xiahuaxian_selected : R.mipmap.image_xiahuaxian);
                    // Blockquote and heading icons are set independently here, so several can show
                    // selected if the string names several.
                    iv_yinyong.setImageResource(text.contains("BLOCKQUOTE") ? R.mipmap.image_yinyong_selected : R.mipmap.image_yinyong);
                    iv_biaoti_h1.setImageResource(text.contains("H1") ? R.mipmap.image_biaoti_h1_selected : R.mipmap.image_biaoti_h1);
                    iv_biaoti_h2.setImageResource(text.contains("H2") ? R.mipmap.image_biaoti_h2_selected : R.mipmap.image_biaoti_h2);
                    iv_biaoti_h3.setImageResource(text.contains("H3") ? R.mipmap.image_biaoti_h3_selected : R.mipmap.image_biaoti_h3);
                    iv_biaoti_h4.setImageResource(text.contains("H4") ? R.mipmap.image_biaoti_h4_selected : R.mipmap.image_biaoti_h4);
                    // Builds the single selection used by the title listener: BLOCKQUOTE wins over
                    // H1 to H4, and -1 means none matched. A string with both BLOCKQUOTE and H3
                    // gives 0.
                    titleListener.biaoti = text.contains("BLOCKQUOTE") ? 0 : text.contains("H1") ? 1
                            : text.contains("H2") ? 2 : text.contains("H3") ? 3 : text.contains("H4") ? 4 : -1;
                }
            }
        });
    }

    /**
     * Undo, redo, the four menu actions and the four inline styles share this class's onClick. The
     * blockquote and heading buttons share one OnClickTitleListener because they form a
     * single-choice group.
     */
    private void initToolbarButton() {
        iv_editor_undo.setOnClickListener(this);
        iv_editor_redo.setOnClickListener(this);
        iv_xiezuo_photo.setOnClickListener(this);
        iv_xiezuo_wenzi.setOnClickListener(this);
        iv_xiezuo_url.setOnClickListener(this);
        iv_editor_menu_insert.setOnClickListener(this);
        iv_editor_menu_more.setOnClickListener(this);
        iv_jiacu.setOnClickListener(this);
        iv_xieti.setOnClickListener(this);
        iv_shachuxian.setOnClickListener(this);
        iv_xiahuaxian.setOnClickListener(this);
        OnClickTitleListener listener = new OnClickTitleListener(iv_yinyong, iv_biaoti_h1, iv_biaoti_h2, iv_biaoti_h3, iv_biaoti_h4);
        titleListener = listener;
        iv_yinyong.setOnClickListener(listener);
        iv_biaoti_h1.setOnClickListener(listener);
        iv_biaoti_h2.setOnClickListener(listener);
        iv_biaoti_h3.setOnClickListener(listener);
        iv_biaoti_h4.setOnClickListener(listener);
    }

    /**
     * On/off state of the four inline styles, used only to pick icons; the editor holds the real
     * state, and the decoration callback overwrites these.
     */
    private boolean jiacu, xieti, shachuxian, xiahuaxian;

    @Override
    public void onClick(View view) {
        // Ids not matched below do nothing.
        switch (view.getId()) {
            case R.id.iv_editor_undo:
                if (mEditor != null) mEditor.undo();
                break;
            case R.id.iv_editor_redo:
                if (mEditor != null) mEditor.redo();
                break;
            case R.id.iv_xiezuo_photo:
                // Image, link, insert and more are delegated; with no listener set, these four
                // buttons do nothing.
                if (onARE_ToolbarListener != null) {
                    onARE_ToolbarListener.insertImage();
                }
                break;
            case R.id.iv_xiezuo_wenzi:
                // Only GONE counts as hidden, so a bar that is INVISIBLE is treated as shown and
                // gets hidden.
                if (rl_text_bar.getVisibility() == GONE) {
                    rl_text_bar.setVisibility(VISIBLE);
                    iv_xiezuo_wenzi.setImageResource(R.mipmap.image_xiezuo_wenzi_selected);
                } else {
                    iv_xiezuo_wenzi.setImageResource(R.mipmap.image_xiezuo_wenzi);
                    rl_text_bar.setVisibility(GONE);
                }
                break;
            case R.id.iv_xiezuo_url:
                if (onARE_ToolbarListener != null) {
                    onARE_ToolbarListener.insertLink();
                }
                break;
            case R.id.iv_editor_menu_insert:
                if (onARE_ToolbarListener != null) {
                    onARE_ToolbarListener.insertMenu();
                }
                break;
            case R.id.iv_editor_menu_more:
                if (onARE_ToolbarListener != null) {
                    onARE_ToolbarListener.insertMore();
                }
                break;
            case R.id.iv_jiacu:
                // The icon flips first, then the editor toggles the style at its selection;
                // without an editor only the icon changes.
                jiacu = !jiacu;
                iv_jiacu.setImageResource(jiacu ? R.mipmap.image_jiacu_selected : R.mipmap.image_jiacu);
                if (mEditor != null) mEditor.setBold();
                break;
            case R.id.iv_xieti:
                xieti = !xieti;
                iv_xieti.setImageResource(xieti ? R.mipmap.image_xieti_selected : R.mipmap.image_xieti);
                if (mEditor != null) mEditor.setItalic();
                break;
            case R.id.iv_shachuxian:
                shachuxian = !shachuxian;
                iv_shachuxian.setImageResource(shachuxian ? R.mipmap.image_shachuxian_selected : R.mipmap.image_shachuxian);
                if (mEditor != null) mEditor.setStrikeThrough();
                break;
            case R.id.iv_xiahuaxian:
                xiahuaxian = !xiahuaxian;
                iv_xiahuaxian.setImageResource(xiahuaxian ? R.mipmap.image_xiahuaxian_selected : R.mipmap.image_xiahuaxian);
                if (mEditor != null) mEditor.setUnderline();
                break;
        }
    }

    /**
     * Keeps blockquote and H1 to H4 mutually exclusive in biaoti: -1 is none, 0 is blockquote, and
     * 1 to 4 is the heading level.
     */
    public class OnClickTitleListener implements View.OnClickListener {
        private ImageView iv_yinyong, iv_biaoti_h1, iv_biaoti_h2, iv_biaoti_h3, iv_biaoti_h4;
        private int biaoti = -1;

        public OnClickTitleListener(ImageView iv_yinyong, ImageView iv_biaoti_h1,
                                    ImageView iv_biaoti_h2, ImageView iv_biaoti_h3, ImageView iv_biaoti_h4) {
            this.iv_yinyong = iv_yinyong;
            this.iv_biaoti_h1 = iv_biaoti_h1;
            this.iv_biaoti_h2 = iv_biaoti_h2;
            this.iv_biaoti_h3 = iv_biaoti_h3;
            this.iv_biaoti_h4 = iv_biaoti_h4;
        }

        @Override
        public void onClick(View view) {
            // Tapping the selected button clears the selection, and tapping another selects it.
            // Example: with biaoti 2, tapping H2 gives -1, while tapping H4 gives 4.
            switch (view.getId()) {
                case R.id.iv_yinyong:
                    if (biaoti == 0) {
                        biaoti = -1;
                        // Deselecting blockquote calls setBlockquote here and then, because biaoti
                        // is now -1, setHeading(0) below.
                        if (mEditor != null) mEditor.setBlockquote();
                    } else {
                        biaoti = 0;
                    }
                    break;
                case R.id.iv_biaoti_h1:
                    if (biaoti == 1) {
                        biaoti = -1;
                    } else {
                        biaoti = 1;
                    }
                    break;
                case R.id.iv_biaoti_h2:
                    if (biaoti == 2) {
                        biaoti = -1;
                    } else {
                        biaoti = 2;
                    }
                    break;
                case R.id.iv_biaoti_h3:
                    if (biaoti == 3) {
                        biaoti = -1;
                    } else {
                        biaoti = 3;
                    }
                    break;
                case R.id.iv_biaoti_h4:
                    if (biaoti == 4) {
                        biaoti = -1;
                    } else {
                        biaoti = 4;
                    }
                    break;
            }
            // All five icons are redrawn, so only the one matching biaoti shows selected.
            iv_yinyong.setImageResource(biaoti == 0 ? R.mipmap.image_yinyong_selected : R.mipmap.image_yinyong);
            iv_biaoti_h1.setImageResource(biaoti == 1 ? R.mipmap.image_biaoti_h1_selected : R.mipmap.image_biaoti_h1);
            iv_biaoti_h2.setImageResource(biaoti == 2 ? R.mipmap.image_biaoti_h2_selected : R.mipmap.image_biaoti_h2);
            iv_biaoti_h3.setImageResource(biaoti == 3 ? R.mipmap.image_biaoti_h3_selected : R.mipmap.image_biaoti_h3);
            iv_biaoti_h4.setImageResource(biaoti == 4 ? R.mipmap.image_biaoti_h4_selected : R.mipmap.image_biaoti_h4);
            // The choice is then pushed to the editor: 0 applies blockquote, 1 to 4 set that
            // heading level, and -1 resets with setHeading(0).
            if (mEditor != null) {
                if (biaoti == 0) {
                    mEditor.setBlockquote();
                } else if (biaoti > 0) {
                    mEditor.setHeading(biaoti);
                } else {
                    mEditor.setHeading(0);
                }
            }
        }
    }

    public void insertImage(String url, String alt) {
        if (mEditor != null) {
            mEditor.insertImage(url, alt);
        }
    }

    /**
     * Pairs urls and alts by index, in order; alts needs at least as many entries as urls. With no
     * editor, nothing is inserted.
     */
    public void insertImages(List<String> urls, List<String> alts) {
        if (mEditor != null) {
            for (int i = 0; i < urls.size(); i++) {
                mEditor.insertImage(urls.get(i), alts.get(i));
            }
        }
    }

    public void insertLink(String href, String title) {
        if (mEditor != null) {
            mEditor.insertLink(href, title);
        }
    }

    /**
     * Receiver for the image, link, insert and more buttons; it may stay null.
     */
    private OnARE_ToolbarListener onARE_ToolbarListener;

    public void setOnARE_ToolbarListener(OnARE_ToolbarListener onARE_ToolbarListener) {
        this.onARE_ToolbarListener = onARE_ToolbarListener;
    }

    public static interface OnARE_ToolbarListener {
        public void insertImage();

        public void insertLink();

        public void insertMenu();

        public void insertMore();
    }

    /**
     * Supplies empty insertMenu and insertMore, so subclasses only implement insertImage and
     * insertLink. As a non-static inner class, its subclasses need an enclosing toolbar instance
     * to be created.
     */
    public abstract class ARE_ToolbarDefaultListener implements OnARE_ToolbarListener {
        @Override
        public void insertMenu() {
        }

        @Override
        public void insertMore() {
        }
    }

}
