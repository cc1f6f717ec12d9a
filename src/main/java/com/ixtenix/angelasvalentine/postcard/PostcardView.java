/*
 * Top postcard screen: a pager of PostcardImageView pages plus close, share, next and previous
 * buttons, whose listeners and adapter read the package-visible fields directly. setUp, called
 * after inflation, takes the item list, creates pageVisited, attaches listeners that dispatch
 * PostcardActions and posts PostcardLayoutRunnable to set the adapter once the view has a size.
 * nextPage and previousPage wrap around. release clears the pager and fields, after which the
 * other methods cannot be used.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.LinkedList;

public class PostcardView extends RelativeLayout {

    /*
     * Member variables
     */
    boolean[] pageVisited;
    LinkedList<PostcardItem> postcards;
    /**
     * This view's own size, recorded by PostcardLayoutRunnable and handed to each page by the
     * adapter.
     */
    int parentWidth;
    int parentHeight;
    /*
     * Views
     */

    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    View shareButton;
    View nextButton;
    View previousButton;
    private View closeButton;

    /*
     * Constructors
     */

    public PostcardView(Context context) {
        super(context);
    }

    public PostcardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostcardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Lifecycle methods
     */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        closeButton = findViewById(R.id.cardButtonClose);
        shareButton = findViewById(R.id.cardButtonShare);
        nextButton = findViewById(R.id.cardButtonNext);
        previousButton = findViewById(R.id.cardButtonPrevious);
        viewPager = (ViewPager) findViewById(R.id.cardViewPager);
    }

    public final void setUp(ActionDispatcher actionDispatcher,
                            LinkedList<PostcardItem> postcardItems) {

        postcards = postcardItems;
        // An empty list makes the next line throw, so at least one postcard is required; page 0
        // starts visited because the pager opens on it.
        pageVisited = new boolean[postcards.size()];
        pageVisited[0] = true;

        closeButton.setOnTouchListener(new CloseClickListener(this, actionDispatcher));
        shareButton.setOnTouchListener(new ShareClickListener(this, actionDispatcher));
        nextButton.setOnTouchListener(new NextClickListener(this, actionDispatcher));
        previousButton.setOnTouchListener(new PreviousClickListener(this, actionDispatcher));

        viewPager.setOnPageChangeListener(new PageChangeListener(this, actionDispatcher));

        pagerAdapter = new PostcardPagerAdapter(this, actionDispatcher);

        // The adapter is not set here; the posted runnable sets it after layout, so pages see a
        // real parent size.
        post(new PostcardLayoutRunnable(this));
    }

    public final void release() {

        viewPager.removeAllViews();
        viewPager.setAdapter(null);

        pagerAdapter = null;
        viewPager = null;

        postcards = null;
        pageVisited = null;
    }

    /*
     * Public interface for PostcardView
     */

    public final boolean nextPage() {

        boolean last = false;

        viewPager.requestFocus();

        // On the last page it jumps to page 0 without animation and returns true; with 4 pages,
        // item 3 wraps to 0, while item 1 scrolls to 2 and returns false.
        if (viewPager.getCurrentItem() >= viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(0, false);
            last = true;
        } else {
            viewPager.arrowScroll(View.FOCUS_RIGHT);
        }

        return last;
    }

    public final boolean previousPage() {

        boolean first = false;

        viewPager.requestFocus();

        // Mirrors nextPage: from page 0 it jumps to the last page without animation and returns
        // true.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);
            first = true;
        } else {
            viewPager.arrowScroll(View.FOCUS_LEFT);
        }

        return first;
    }

    public final void focusCurrentEditText() {

        getCurrentPostcardView().focusEditText();
    }

    public final int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Null when the current page's view is not instantiated, so focusCurrentEditText needs the
     * page to exist.
     */
    public final PostcardImageView getCurrentPostcardView() {
        return postcards.get(viewPager.getCurrentItem()).getView();
    }

    public final View getShareButton() {
        return shareButton;
    }
}
