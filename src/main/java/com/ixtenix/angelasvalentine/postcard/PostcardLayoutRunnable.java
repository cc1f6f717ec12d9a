/*
 * PostcardView.setUp posts this, so it runs after the view has been laid out and its width and
 * height are real. It records them before setting the adapter because instantiateItem passes those
 * sizes to each page.
 */
package com.ixtenix.angelasvalentine.postcard;

final class PostcardLayoutRunnable implements Runnable {
    final PostcardView postcardView;

    PostcardLayoutRunnable(PostcardView postcardView) {

        this.postcardView = postcardView;
    }

    @Override
    public final void run() {
        this.postcardView.parentWidth = this.postcardView.getWidth();
        this.postcardView.parentHeight = this.postcardView.getHeight();
        this.postcardView.viewPager.setAdapter(this.postcardView.pagerAdapter);
    }
}
