/*
 * Shows and hides the postcard screen with flash animations and drives sharing of the current
 * card. onShow inflates a new PostcardView over a list of ten cards that is built once and
 * reshuffled on each show, and the two listeners finish each animation. Back and close become BACK
 * and CLOSE actions on the shared ActionDispatcher. sharePostcard renders the current card
 * off-screen and posts SharePostcardTask; an idle runnable can focus the card text after three
 * seconds.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.SoftViewPlaceholderView;
import com.ixtenix.funnetworks.ui.SoftViewController;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListDialog;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

import java.util.Collections;
import java.util.LinkedList;

import org.springframework.util.Assert;

/**
 * The Postcard controller.
 */
public final class PostcardController extends SoftViewController {
	
	Main main;
	SoftViewPlaceholderView placeholderView;
	PostcardView postcardView;
	
	/**
	 * sharePostcard and SharePostcardTask read postcards.get(current page), so they rely on the
	 * order passed to setUp staying unchanged until the next show.
	 */
	LinkedList<PostcardItem> postcards;
	SharingListDialog sharingList;
	
	ActionDispatcher flow;
	PostcardActionHandler flowState;
	
	/**
	 * Parallel arrays: entry i of each, plus entry i of postcard_default_texts, form one
	 * PostcardItem, so the texts array needs at least ten entries.
	 */
	private static final int[] postcardImages = new int[] {
		R.drawable.postcard_0001, R.drawable.postcard_0002, R.drawable.postcard_0003,
		R.drawable.postcard_0004, R.drawable.postcard_0005, R.drawable.postcard_0006,
		R.drawable.postcard_0007, R.drawable.postcard_0008, R.drawable.postcard_0009,
		R.drawable.postcard_0010
	};
	
	private static final int[] nodpiPostcardImages = new int[] {
		R.drawable.nodpi_postcard_0001, R.drawable.nodpi_postcard_0002, R.drawable.nodpi_postcard_0003,
		R.drawable.nodpi_postcard_0004, R.drawable.nodpi_postcard_0005, R.drawable.nodpi_postcard_0006,
		R.drawable.nodpi_postcard_0007, R.drawable.nodpi_postcard_0008, R.drawable.nodpi_postcard_0009,
		R.drawable.nodpi_postcard_0010
	};

	/**
	 * Created once and reused so cancelIdleTask can remove it by identity.
	 */
	private Runnable idleRunnable;

	
	
	public PostcardController(Main main, SoftViewPlaceholderView softViewPlaceholderView) {
		super();
		this.main = main;
		this.placeholderView = softViewPlaceholderView;
		
		this.sharingList = new PostcardSharingList(this, main, softViewPlaceholderView);
		
		this.flow = new ActionDispatcher();
		this.flowState = new PostcardActionHandler(this);
	}

	
	
	@Override
	public final boolean canShow() {
		return true;
	}

	@Override
	protected final void onClose() {
		flow.fireAction(PostcardAction.CLOSE);
	}
	
	@Override
	protected final boolean onBackPressed() {
		
		flow.fireAction(PostcardAction.BACK);
		
		return true;
	}



	@Override
	protected final void onShow() {
		
		if (postcards == null) {
			postcards = new LinkedList<PostcardItem>();
			String[] texts = main.getResources().getStringArray(R.array.postcard_default_texts);
			
			for (int i = 0; i < postcardImages.length; i++) {
				postcards.add(new PostcardItem(texts[i], postcardImages[i], nodpiPostcardImages[i]));
			}
		}
		
		// Set on every show; PostcardSharingList clears it while the sharing list is shown.
		main.showAdOnResume = true;

		// Shuffled before setUp, so the new view gets this show's order.
		Collections.shuffle(postcards);
		
		postcardView = (PostcardView) View.inflate(main, R.layout.postcard, null);
		postcardView.setUp(flow, postcards);
		
		View scene = postcardView.findViewById(R.id.postcardScene);
		// Stays hidden until the flash-in ends, when CameraFlashListener makes it visible.
		scene.setVisibility(View.GONE);
		
		placeholderView.addView(postcardView);
		placeholderView.setBackgroundColor(0xFFFFFFFF);
		
		Animation flashAnim = AnimationUtils.loadAnimation(main, R.anim.postcard_flash_in);
		flashAnim.setAnimationListener(new CameraFlashListener(this, scene));
		postcardView.setAnimation(flashAnim);
		postcardView.invalidate();
	}

	@Override
	protected final void onHide() {
		cancelIdleTask();
		placeholderView.setBackgroundColor(0x00000000);
		
		Animation flashAnim = AnimationUtils.loadAnimation(main, R.anim.postcard_flash_out);
		// The listener receives the current view now, so a later onShow that replaces postcardView
		// does not change which view it removes.
		flashAnim.setAnimationListener(new FlashOutListener(this, postcardView));

		postcardView.setAnimation(flashAnim);
		postcardView.invalidate();

	}
	
	
	public final void notifyPostcardClosed() {
		// Only while shown, so it is reported once: with the sharing list open, CLOSE hides the
		// list, whose onHide reports first.
		if (isShown()) {
			main.closeScreen(53218);
		}
	}
	
	
	public final void sharePostcard() {
		if (!isShown()) {
			return;
		}
		
		// Only one share may be open at a time; Spring's isTrue throws IllegalArgumentException
		// otherwise.
		Assert.isTrue(!sharingList.isShown(), "DEBUG: Image sharing view already shown");
		
		main.getAdManager().getBanner().hide();
		
		String shareText = postcardView.getCurrentPostcardView().getText();
		
		NodpiPostcardImageView nodpiView = (NodpiPostcardImageView) View.inflate(main, R.layout.nodpi_postcard_image, null);
		nodpiView.setPostcard(postcards.get(postcardView.getCurrentPage()), shareText);
		// An INVISIBLE view still takes part in layout, unlike a GONE one, so the card gets its
		// size without being seen.
		nodpiView.setVisibility(View.INVISIBLE);
		
		postcardView.addView(nodpiView);

		// Posted, so the capture runs from the message queue after this call returns, not before
		// the new child has been added.
		postcardView.post(new SharePostcardTask(this, nodpiView, shareText));
	}
	

	public final void scheduleIdleTask() {

		if (idleRunnable == null) {
			idleRunnable = new PostcardIdleRunnable(this);
		}

		// Each call posts another run, and cancelIdleTask's removeCallbacks removes every pending
		// one. postcardView must be set.
		postcardView.postDelayed(idleRunnable, 3000);
	}

	
	public final void cancelIdleTask() {

		// Both can be null: before the first schedule, and after FlashOutListener has cleared the
		// view.
		if (idleRunnable != null && postcardView != null) {
			postcardView.removeCallbacks(idleRunnable);
		}
	}
	

	public final SharingListDialog getSharingList() {
		return sharingList;
	}

	public final PostcardView getPostcardView() {
		return postcardView;
	}



	public final Main getMain() {
		return main;
	}
	
}
