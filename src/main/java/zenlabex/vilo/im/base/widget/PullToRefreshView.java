/*
 * Holds one AdapterView or ScrollView child between a header added in the constructor and a footer
 * appended after inflation, and drives pull-to-refresh by changing only the header's top margin.
 * At rest the margin is -headerHeight, which hides the header. Pulling down raises the margin
 * toward 0 to show the header; pulling up lowers it toward -(headerHeight + footerHeight) so the
 * content slides up and the footer shows. onInterceptTouchEvent takes a move once handlePullMove
 * finds the child at its edge. onTouchEvent then drags the margin and, on release, either
 * refreshes or snaps back.
 */
package zenlabex.vilo.im.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.ResourceIds;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * pull to refresh View 说明：上拉刷新模块加载的结构,
 * ScrollView或者AdapterView作为子控件位于中间位置。一头一尾的两个子控件顺序为 <br/>
 * PullToRefreshView<br/> ：<br/> --header view<br/>
 * --ScrollView或者AdapterView<br/> --footer view<br/> ：<br/>
 * PullToRefreshView
 */

public class PullToRefreshView extends LinearLayout {
    private static final String TAG = PullToRefreshView.class.getSimpleName();
    /**
     * Each of these callbacks is told when a pull ends short of its refresh point; they stay null
     * unless assigned, and each call site checks for null.
     */
    private PullDownCancelListener pullDownCallback;
    private PullUpCancelListener pullUpCallback;

    // 1: 下拉, 0: 上拉
    private int pullDirection;
    // 2: 拉动中, 3: 松开刷新, 4: 刷新中
    private int headerState;
    /**
     * Uses the same codes as headerState, tracked separately for the footer; a 4 on either side
     * blocks new pulls in handlePullMove.
     */
    private int footerState;

    private boolean pullUpEnabled = true;
    private boolean pullDownEnabled = true;

    private ScrollView scrollView;
    private AdapterView<?> adapterView;

    /**
     * When true, onTouchEvent consumes every event and moves nothing.
     */
    private boolean touchLocked;// 是否锁定滑动中

    /**
     * Raw screen Y of the last handled event; onTouchEvent advances it on each move, so the header
     * moves by per-event deltas.
     */
    private int lastY;

    private LayoutInflater inflater;
    private View headerView;
    private View footerView;

    private ImageView headerImage;
    private ImageView footerImage;
    private ImageView headerCircleImage;
    private ImageView footerCircleImage;
    private TextView headerText;
    private TextView footerText;
    private TextView headerTimeText;
    private TextView footerTimeText;
    private TextView headerTipText;

    /**
     * These flags are overwritten from XML attributes in the constructor; the transparency flags
     * pick which header and footer layouts are inflated.
     */
    private boolean headerShown = true;
    private boolean footerShown = true;
    private boolean headerTransparent = true;
    private boolean footerTransparent = true;
    private int headerBackgroundColor = R.color.refresh_view_default_color;
    private int footerBackgroundColor = R.color.refresh_view_default_color;

    private float downY = -1;// 按下的y坐标
    private int headerHeight;// 头部高度
    private int footerHeight;// 底部高度

    @SuppressWarnings("FieldCanBeLocal")
    private RotateAnimation headerFlipAnim;
    @SuppressWarnings("FieldCanBeLocal")
    private RotateAnimation headerRotateBackAnim;
    @SuppressWarnings("FieldCanBeLocal")
    private RotateAnimation footerLoadingAnim;

    private OnFooterRefreshListener footerRefreshListener;
    private OnHeaderRefreshListener headerRefreshListener;
    /**
     * Receives the total finger travel from the press to the release when a pull-down reaches its
     * refresh point.
     */
    private OnPullReleaseListener scrollListener;

    private float headerMinHeight;
    private float footerMinHeight;

    // "下拉刷新"判断阀值
    private float pullDownThreshold;
    // "上拉刷新"判断阀值
    private float pullUpThreshold;


    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes 0 to 9 follow the order of ResourceIds.PULL_TO_REFRESH_VIEW, so that
        // array and these reads must change together. Defaults apply when an attribute is absent;
        // for example, thresholds of 0 let any 1 px move count.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.PULL_TO_REFRESH_VIEW);
        headerShown = typedArray.getBoolean(0, true);
        footerShown = typedArray.getBoolean(1, true);
        headerTransparent = typedArray.getBoolean(2, true);
        footerTransparent = typedArray.getBoolean(3, true);
        headerMinHeight = typedArray.getDimension(4, 0);
        footerMinHeight = typedArray.getDimension(5, 0);
        pullDownThreshold = typedArray.getDimension(6, 0);
        pullUpThreshold = typedArray.getDimension(7, 0);
        headerBackgroundColor = typedArray.getColor(8, getResources().getColor(R.color.refresh_view_default_color));
        footerBackgroundColor = typedArray.getColor(9, getResources().getColor(R.color.refresh_view_default_color));
        typedArray.recycle();

        // In the layout editor no animations, inflater or header are built, because initHeader
        // runs from initAnimations.
        if (!isInEditMode()) {
            initAnimations(context);
        }
    }

    private void initAnimations(Context context) {
        // Turns the arrow half a turn about its centre in 250 ms and keeps the end pose, so the
        // arrow stays flipped while the finger holds.
        headerFlipAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        headerFlipAnim.setInterpolator(new LinearInterpolator());
        headerFlipAnim.setDuration(250);
        headerFlipAnim.setFillAfter(true);

        headerRotateBackAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        headerRotateBackAnim.setInterpolator(new LinearInterpolator());
        headerRotateBackAnim.setDuration(250);
        headerRotateBackAnim.setFillAfter(true);

        footerLoadingAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        footerLoadingAnim.setInterpolator(new LinearInterpolator());
        footerLoadingAnim.setDuration(2000);
        footerLoadingAnim.setRepeatCount(RotateAnimation.INFINITE);

        inflater = LayoutInflater.from(getContext());
        // The header is added here, before the XML children are attached, so it becomes child 0
        // and sits above the content.
        if (headerShown) {
            initHeader();
        }
    }

    /**
     * Inflates the header without attaching it, so its own params can be set. The header is
     * measured to get headerHeight before any layout pass, then added with a top margin of minus
     * that height so it starts fully above the visible area.
     */
    private void initHeader() {
        if (headerTransparent) {
            headerView = inflater.inflate(R.layout.refresh_header, this, false);
        } else {
            headerView = inflater.inflate(R.layout.refresh_header_child_invisible, this, false);
        }
        if (!isInEditMode()) {
            headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
            headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
            headerTimeText = (TextView) headerView.findViewById(R.id.pull_to_refresh_lasttime);
            headerCircleImage = (ImageView) headerView.findViewById(R.id.head_refresh_circle);
            headerTipText = (TextView) headerView.findViewById(R.id.head_refresh_tip);
        }
        measureChild(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // setTextSafely skips the time label when it was not looked up, as in edit mode; the time
        // shown is when the view was built.
        setTextSafely(headerTimeText, "最近更新:" + CommonUtil.formatDateSpaced(System.currentTimeMillis()));
        addView(headerView, params);
    }

    private void initFooter() {
        if (footerTransparent) {
            footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        } else {
            footerView = inflater.inflate(R.layout.refresh_footer_child_invisible, this, false);
        }
        if (!isInEditMode()) {
            footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
            footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
            footerTimeText = (TextView) footerView.findViewById(R.id.pull_to_load_lasttime);
            footerCircleImage = (ImageView) footerView.findViewById(R.id.foot_refresh_circle);
        }
        measureChild(footerView);

        // The footer's travel is its measured height plus DensityUtils.rpxToPx(5) pixels, so the
        // pull-up refresh point lies that much further out.
        footerHeight = footerView.getMeasuredHeight() + DensityUtils.rpxToPx(5);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        setTextSafely(footerTimeText, "最近更新:" + CommonUtil.formatDateSpaced(System.currentTimeMillis()));
        // Appended after the XML children, so the footer is the last child; it only comes into
        // view when the header margin drops below -headerHeight.
        addView(footerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so the footer lands after them and checkChildViews
        // can find the content child.
        if (!isInEditMode()) {
            initFooter();
            checkChildViews();
        }
    }

    /**
     * Requires at least the header, content and footer, then searches every child except the last
     * for the content. If several children match, the last AdapterView and the last ScrollView
     * found are kept.
     */
    private void checkChildViews() {
        int childCount = getChildCount();
        if (childCount < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Measures a child before layout. The width uses an unspecified parent spec of size 0. The
     * height is exact for a fixed positive height and unspecified otherwise, so wrap_content gives
     * the natural height that feeds headerHeight and footerHeight.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int lpWidth = params.width;
        int childWidthSpec = getChildMeasureSpec(0, 0, lpWidth);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercepted = false;
        int action = e.getAction();
        int y = (int) e.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is not advanced here, so deltaY is measured from the press point until a
                // pull is recognised; a finger 40 px below the press gives 40 even after several
                // moves.
                int deltaY = y - lastY;
                // Returning true takes the gesture away from the child, and later moves go to
                // onTouchEvent.
                intercepted = handlePullMove(deltaY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!touchLocked) {
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the margin decides the outcome. For a pull-down, 0 or more means
                    // the header is fully shown. For a pull-up, the magnitude must reach
                    // headerHeight + footerHeight; with 150 and 100 the margin must be -250 or
                    // lower.
                    int topMargin = getHeaderTopMargin();
                    if (pullDirection == 1) {// 下拉
                        if (topMargin >= 0) {
                            if (scrollListener != null) {
                                scrollListener.onPullRelease(y - downY);
                            }
                            startHeaderRefresh();
                        } else {// 还没有执行刷新，重新隐藏
                            // Snaps straight back to the resting margin, with no animation.
                            setHeaderTopMargin(-headerHeight);
                            if (pullDownCallback != null) {
                                pullDownCallback.onPullDownCancel();
                            }
                        }
                    } else if (this.pullDirection == 0) {// 上拉
                        if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                            startFooterRefresh();
                        } else {// 还没有执行刷新，重新隐藏
                            setHeaderTopMargin(-headerHeight);
                            if (pullUpCallback != null) {
                                pullUpCallback.onPullUpCancel();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Here deltaY is per event because lastY is updated below; moveHeader damps it
                    // to 30%.
                    int deltaY = y - lastY;
                    if (pullDirection == 1) {
                        updateHeaderState(deltaY);
                    } else if (pullDirection == 0) {
                        updateFooterState(deltaY);
                    }
                    lastY = y;
                    break;
                default:
                    break;
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Decides whether a move becomes a pull and records the direction in pullDirection; nothing
     * starts while either side is refreshing. For an AdapterView, a pull-down needs deltaY above
     * pullDownThreshold with the list at its top. A pull-up needs deltaY below -pullUpThreshold,
     * the last item visible, and its bottom within 5 px of this view's height. For a ScrollView no
     * threshold applies: a pull-down needs scrollY 0, and a pull-up needs the content to be
     * scrolled to its end.
     */
    private boolean handlePullMove(int deltaY) {
        boolean moved = false;
        Logger2.verbose(TAG, "mHeadState:" + headerState + ", mFooterState:" + footerState);
        if (headerState != 4 && footerState != 4) {
            if (adapterView != null) {
                if (deltaY > pullDownThreshold) {// 当拉动向下移动并大于一定阈值的时候
                    if (!pullDownEnabled) {
                        // A disabled direction returns false at once, before the ScrollView check
                        // below.
                        return false;
                    }
                    // An empty list counts as being at its top, so a pull-down starts at once.
                    View childView = adapterView.getChildAt(0);
                    if (childView == null) {
                        pullDirection = 1;
                        return true;
                    } else if (adapterView.getFirstVisiblePosition() == 0 && childView.getTop() == 0) {
                        pullDirection = 1;
                        return true;
                    } else {
                        // With top padding the first row rests at paddingTop; a gap of up to 11 px
                        // still counts as the top, so padding 20 with a top of 28 passes.
                        int top = childView.getTop();
                        int padding = adapterView.getPaddingTop();
                        if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 11) {
                            pullDirection = 1;
                            return true;
                        }
                    }
                } else if (deltaY < (-pullUpThreshold)) {// 当拉动向上移动并大于一定阈值的时候
                    if (!pullUpEnabled) {
                        return false;
                    }
                    // With no visible rows there is nothing to measure, so no pull-up starts.
                    View childView = adapterView.getChildAt(adapterView.getChildCount() - 1);
                    if (childView == null) {
                        return false;
                    }
                    Logger2.verbose(TAG, "lastChild bottom:" + childView.getBottom() + ", getHeight:" + getHeight() + ", lastVisiblePosition:" + adapterView.getLastVisiblePosition() + ", mAdapterView.getCount-1:" + (adapterView.getCount() - 1));
                    // getHeight is this view's height, not the list's; with a height of 1000, a
                    // last-row bottom up to 1005 passes, provided it is the last adapter item.
                    if (childView.getBottom() <= getHeight() + 5 && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                        Logger2.verbose(TAG, "pullState change to Pull up State");
                        pullDirection = 0;
                        return true;
                    }
                }
            }
            if (scrollView != null) {
                View childView = scrollView.getChildAt(0);
                if (deltaY > 0 && scrollView.getScrollY() == 0) {
                    if (pullDownEnabled) {
                        pullDirection = 1;
                        moved = true;
                    }
                } else if (deltaY < 0 && (childView.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {
                    if (pullUpEnabled) {
                        pullDirection = 0;
                        moved = true;
                    }
                }
            }
        }
        return moved;
    }

    /**
     * Moves the header, then sets the label from where the margin lands. At 0 or above, state 3 is
     * entered once, with the release text and a flipped arrow. Strictly between -headerHeight and
     * 0, state 2 is set and the flip restarts on every move. Exactly -headerHeight changes
     * nothing.
     */
    private void updateHeaderState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        if (topMargin >= 0 && headerState != 3) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            headerImage.clearAnimation();
            headerImage.startAnimation(this.headerFlipAnim);
            headerState = 3;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            headerImage.clearAnimation();
            headerImage.startAnimation(this.headerFlipAnim);
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = 2;
        }
    }

    /**
     * Footer side of the same check, read from the header margin. Once the magnitude reaches
     * headerHeight + footerHeight, state 3 is entered once; below that, state 2 is set again on
     * every move. It reuses the header's flip animation.
     */
    private void updateFooterState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != 3) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(this.headerFlipAnim);
            footerState = 3;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            footerImage.clearAnimation();
            footerImage.startAnimation(this.headerFlipAnim);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = 2;
        }
    }

    /**
     * Shifts the header margin by 30% of the finger movement; a 100 px drag down from -150 gives
     * -120, and the cast truncates toward zero. During a pull-up, a downward move is ignored while
     * the margin is at -headerHeight or above. During a pull-down, an upward move is ignored while
     * the margin is at -headerHeight or below. Returns the margin after the move.
     */
    private int moveHeader(int moveDeltaY) {
        LayoutParams headerPara = (LayoutParams) headerView.getLayoutParams();
        float newTopMargin = headerPara.topMargin + moveDeltaY * 0.3f;
        int returnTopMargin;
        if (moveDeltaY > 0 && pullDirection == 0 && Math.abs(headerPara.topMargin) <= headerHeight) {
            returnTopMargin = headerPara.topMargin;
        } else if (moveDeltaY < 0 && pullDirection == 1 && Math.abs(headerPara.topMargin) >= headerHeight) {
            returnTopMargin = headerPara.topMargin;
        } else {
            headerPara.topMargin = (int) newTopMargin;
            headerView.setLayoutParams(headerPara);
            invalidate();
            returnTopMargin = headerPara.topMargin;
        }
        return returnTopMargin;
    }

    /**
     * Public, so a caller can show the refreshing header without a gesture. State 4 blocks new
     * pulls, and margin 0 pins the header fully open. The arrow is swapped for the looping circle
     * animation before the listener is called.
     */
    public void startHeaderRefresh() {
        headerState = 4;
        setHeaderTopMargin(0);
        headerImage.setVisibility(INVISIBLE);
        headerImage.clearAnimation();
        headerImage.setImageDrawable(null);
        headerCircleImage.setVisibility(VISIBLE);
        headerTipText.setVisibility(VISIBLE);
        // The circle image must hold an AnimationDrawable or nothing, because the cast runs first;
        // setOneShot(false) makes the animation loop.
        AnimationDrawable headDrawable = (AnimationDrawable) headerCircleImage.getDrawable();
        if (CommonUtil.isValid(headDrawable)) {
            headDrawable.setOneShot(false);
            if (!headDrawable.isRunning()) {
                headDrawable.start();
            }
        }

        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private void startFooterRefresh() {
        footerState = 4;
        // Pins the margin at -(headerHeight + footerHeight), which slides the content up by
        // exactly the footer height and keeps the footer fully shown while loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerCircleImage.setVisibility(VISIBLE);
        AnimationDrawable footDrawable = (AnimationDrawable) footerCircleImage.getDrawable();

        if (CommonUtil.isValid(footDrawable)) {
            footDrawable.setOneShot(false);
            if (!footDrawable.isRunning()) {
                footDrawable.start();
            }

        }
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }

    /**
     * Ends a header refresh: the header hides again with its arrow and pull text, and a new pull
     * can start.
     */
    public void onHeaderRefreshComplete() {
        // State 2 is enough, since handlePullMove refuses only state 4. The arrow drawable has to
        // be set again because startHeaderRefresh cleared it.
        headerState = 2;
        setHeaderTopMargin(-headerHeight);
        headerCircleImage.setVisibility(GONE);
        headerTipText.setVisibility(GONE);
        headerImage.setVisibility(VISIBLE);
        headerImage.setImageResource(R.drawable.bg_dropdown);
        headerText.setText(R.string.pull_to_refresh_pull_label);
    }

    /**
     * Ends a footer refresh the same way: the footer scrolls out and a new pull can start.
     */
    public void onFooterRefreshComplete() {
        footerState = 2;
        // -headerHeight is the shared resting margin; the footer has no margin of its own and only
        // shows through the header's.
        setHeaderTopMargin(-headerHeight);
        footerCircleImage.setVisibility(GONE);
        footerImage.setVisibility(VISIBLE);
        footerImage.setImageResource(R.drawable.bg_dropdown);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
    }

    /**
     * Sets the margin directly, with no animation. setLayoutParams also requests a new layout, so
     * the content shifts with the header.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Null views are skipped, which is the case for labels that were never looked up, as in edit
     * mode.
     */
    public void setTextSafely(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }
}
