/*
 * Plays three bundled promo clips in a loop inside a view sized to the scaled background, and
 * shows a buy button chosen from promo data. The indexes 0 to 2 address the parallel arrays
 * videoIds, promoTypes, promoUrls and videoResIds. currentVideo picks the clip and playPosition
 * walks playOrder. onShow wires the listeners and starts or resumes playback, the completion
 * listener advances the loop, and loadPromoItems fills types and URLs from saved preferences.
 */
package com.ixtenix.angelasvalentine.promo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.scene.Scene;
import com.ixtenix.util.AppUtils;
import com.ixtenix.voicepitch.StatsTracker;

import org.json.JSONArray;

public final class PromoVideo extends Scene
	implements EventListener
{

	private static final String[] videoIds = {
		"you-get-me",
		"thats-falling-in-love",
		"kiss"
	};
	/**
	 * Static, so loaded promo data lasts for the whole process; "none" keeps the buy button hidden
	 * until promo items arrive.
	 */
	private static String promoTypes[] = {
		"none",
		"none",
		"none"
	};
	/**
	 * Null until loadPromoItems matches an id; a match that has no url writes null again.
	 */
	private static String promoUrls[] = new String[3];
	static final int videoResIds[] = {
		R.raw.yougetme_1,
		R.raw.thats_falling_in_love_trailer_1,
		R.raw.kiss
	};
	/**
	 * Order of clip indexes on completion, wrapping after the last entry, so the loop runs 1, 2,
	 * 0, 2, 1, and so on.
	 */
	static final int playOrder[] = {
		1, 2, 0, 2
	};
	private Main main;
	private boolean purchased;
	private RelativeLayout sceneLayout;
	private boolean initialized;
	boolean paused;
	int currentVideo;
	int playPosition;
	public String videoUrl;
	StateMachine eventSender;
	VideoView videoView;
	private ImageView buyButton;
	private View videoButton;
	private View postcardButton;
	private final TouchZoneManager touchZoneManager;

	public PromoVideo(Main aMain, TouchZoneManager aTouchZoneManager)
	{
		currentVideo = 0;
		playPosition = 0;
		main = aMain;
		touchZoneManager = aTouchZoneManager;
		purchased = false;
		eventSender = Main.getStateMachine();
		videoView = (VideoView)main.findViewById(R.id.theVideoView);

		postcardButton = main.findViewById(R.id.buttonPostcard);
		buyButton = (ImageView)main.findViewById(R.id.buttonBuy);
		videoButton = main.findViewById(R.id.buttonVideo);

		paused = false;
	}

	/**
	 * Sizes the video area from the screen fit, which is known once the screen is sized.
	 */
	public final void onScreenSized()
	{
		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
		// Takes fixed fractions of the source size (434/533 by 246/800, at 50/533 and 131/800),
		// scaled on both axes by fitScaleX. Example: fitScaleX 2, source 533 x 800 and zero
		// offsets give 868 x 492 at 100, 262.
		videoParams.width = Math.round(main.fitScaleX * main.sourceWidth * 434.0F / 533.0F);
		videoParams.height = Math.round(main.fitScaleX * main.sourceHeight * 246.0F / 800.0F);
		videoParams.leftMargin = Math.round(main.fitScaleX * main.sourceWidth * 50.0F / 533.0F + main.offsetX);
		videoParams.topMargin = Math.round(main.fitScaleX * main.sourceHeight * 131.0F / 800.0F + main.offsetY);
		videoView.setLayoutParams(videoParams);
	}

	@Override
	public final void onShow()
	{
		super.onShow();

		main.showAdOnResume = false;

		if (!initialized)
		{
			initialized = true;

			sceneLayout = (RelativeLayout)main.findViewById(R.id.scene);

			main.fetchInterstitial();
		}

		postcardButton.setOnClickListener(new PostcardClickListener(this));
		buyButton.setOnClickListener(new BuyClickListener(this));
		videoButton.setOnClickListener(new VideoClickListener(this));

		videoView.requestFocus();
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setZOrderMediaOverlay(true);
		videoView.setVisibility(View.VISIBLE);
		// A paused clip resumes where it stopped; otherwise a clip is loaded only when none is
		// playing, so a show during playback does not restart it.
		if (paused)
		{
			resumeVideo();
			paused = false;
		}
		else if (!videoView.isPlaying())
		{
			playVideo(videoResIds[currentVideo]);
		}

		sceneLayout.setVisibility(View.VISIBLE);
	}

	public final void nextVideo()
	{
		videoView.stopPlayback();
		paused = false;

		// Steps 0→1→2→0 and points playPosition at the matching playOrder slot. For example, from
		// clip 1 it plays clip 2 with playPosition 1, so the next completion goes to slot 2, which
		// is clip 0.
		if (currentVideo == 0)
		{
			currentVideo = 1;
			playPosition = 0;
		}
		else if (currentVideo == 1)
		{
			currentVideo = 2;
			playPosition = 1;
		}
		else if (currentVideo == 2)
		{
			currentVideo = 0;
			playPosition = 2;
		}

		playVideo(videoResIds[currentVideo]);
		if (currentVideo == 2)
		{
			Main.getStateMachine().transition(102);
		}
		else
		{
			StatsTracker.getInstance().track(19, 6, 25);
		}
	}

	public final void pauseVideo()
	{
		videoView.pause();
		paused = true;
	}

	@Override
	public final void onHide()
	{
		super.onHide();
	}

	public final void resumeVideo()
	{
		videoView.start();
		paused = false;
	}

	public final boolean isVideoPlaying()
	{
		return videoView.isPlaying();
	}

	final void playVideo(int videoResId)
	{
		// Uses currentVideo rather than videoResId for the button and videoUrl, so callers must
		// set currentVideo first.
		updateBuyButton(promoTypes[currentVideo]);
		videoUrl = promoUrls[currentVideo];
		try
		{
			videoView.setVideoURI(Uri.parse((new StringBuilder("android.resource://")).append(main.getPackageName()).append("/").append(videoResId).toString()));
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		paused = false;
	}

	public final void loadPromoItems()
	{
		// Reads a JSON array of objects with type, id and url from the private "prefs" file;
		// missing or unparsable data leaves earlier values in place.
		String items = main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("promoItems", null);
		if (items != null)
		{
			JSONArray jsonItems = null;
			try
			{
				jsonItems = new JSONArray(items);
			}
			catch (Exception e)
			{
			}
			if (jsonItems != null && jsonItems.length() != 0)
			{
				for (int i = 0; i < jsonItems.length(); i++)
				{
					String type = null;
					String id = null;
					String promoUrl = null;
					try
					{
						type = jsonItems.getJSONObject(i).getString("type");
						id = jsonItems.getJSONObject(i).getString("id");
						promoUrl = jsonItems.getJSONObject(i).getString("url");
					}
					catch (Exception e)
					{
						// a missing field keeps the values read so far
					}
					for (int j = 0; j < videoIds.length; j++)
					{
						if (videoIds[j].equals(id))
						{
							promoUrls[j] = promoUrl;
							// The type is taken only together with a url, so an item without one
							// keeps the earlier type while its url becomes null.
							if (promoUrl != null)
							{
								promoTypes[j] = type;
							}
						}
					}

				}
			}
		}

		// Refreshed only while a clip plays; otherwise the next playVideo applies the new type.
		if (videoView != null && videoView.isPlaying())
		{
			updateBuyButton(promoTypes[currentVideo]);
		}
	}

	@Override
	public final void onEvent(int eventId, Object eventData)
	{
		throw new IllegalStateException((new StringBuilder("Unknow event: ")).append(eventId).append(", eventData = ").append(eventData).toString());
	}

	private void updateBuyButton(String promoType)
	{
		// With no network the button is hidden whatever the type; a type other than none, song or
		// video leaves the button as it was.
		if (!AppUtils.isNetworkAvailable(main))
		{
			buyButton.setVisibility(View.GONE);
		}
		else if (promoType.equals("none"))
		{
			buyButton.setVisibility(View.GONE);
		}
		else if (promoType.equals("song"))
		{
			buyButton.setImageDrawable(main.getResources().getDrawable(R.drawable.button_buy_music));
			buyButton.setVisibility(View.VISIBLE);
		}
		else if (promoType.equals("video"))
		{
			buyButton.setImageDrawable(main.getResources().getDrawable(R.drawable.button_buy_video));
			buyButton.setVisibility(View.VISIBLE);
		}
	}


	public final void setPurchased()
	{
		purchased = true;
	}

	public final boolean isPurchased()
	{
		return purchased;
	}
}
