/*
 * Drives the main screen as a state whose getNextState turns integer action codes into effects and
 * returns the same state for every handled code. Entering and leaving show and hide the promo
 * scene and video, which are fetched once from the ad manager. Actions -1 and -2 refresh network
 * state, post a network check and play an intro or idle clip. Action -3 picks the next idle-time
 * clip from timestamps and a shared Random. Other codes play kiss or wink clips, open overlays,
 * screens or links, or step the promo video.
 */
package com.ixtenix.angelasvalentine.state;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.animation.AngelaBlinkAnimation;
import com.ixtenix.angelasvalentine.animation.AngelaLongKissAnimation;
import com.ixtenix.angelasvalentine.animation.AngelaLookAroundAnimation;
import com.ixtenix.angelasvalentine.animation.AngelaLookCanvasAnimation;
import com.ixtenix.angelasvalentine.animation.AngelaShortKissAnimation;
import com.ixtenix.angelasvalentine.animation.IdleAnimation;
import com.ixtenix.angelasvalentine.animation.TomBlinkAnimation;
import com.ixtenix.angelasvalentine.animation.TomWinksAnimation;
import com.ixtenix.angelasvalentine.promo.PromoScene;
import com.ixtenix.angelasvalentine.promo.PromoVideo;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.Animation;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.state.State;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animation.ActionManager;
import com.ixtenix.talkingfriends.animation.SequenceManager;
import com.ixtenix.talkingfriends.animation.StateAnimation;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.util.AppUtils;
import com.ixtenix.voicepitch.StatsTracker;

import java.util.Random;

import org.springframework.util.Assert;

public final class MainState extends State implements EventListener {

    final Main main;
    private final StateMachine stateMachine;
    /**
     * Set only by action -3. It starts null, so the first -3 falls through to plain idle, and only
     * an IdleAnimation here lets a blink or look-around be chosen.
     */
    private Animation currentAnimation;
    /**
     * Holds the clip started by action 103, so a later 103 can be refused while AppUtils.isReady
     * accepts it.
     */
    private Animation pendingAnimation;

    private SequenceManager sequenceManager;
    private ActionManager actionManager;
    public boolean active;
    /**
     * Decides whether action -2 plays the look-canvas intro or plain idle.
     */
    private boolean introShown;

    private PromoScene promoScene;
    private PromoVideo promoVideo;

    /**
     * Shared by the choices in actions -3, 101 and 103; seeded from the clock at construction.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * These are timestamps from currentTimeMillis. They start at 0, so the first interval checks
     * pass. lastAngelaBlinkTime gates AngelaBlink and lastTomBlinkTime gates TomBlink.
     */
    private long lastActionTime;
    private long lastSpecialTime;
    private long lastTomBlinkTime;
    private long lastAngelaBlinkTime;

    public MainState(final Main main) {
        this.main = main;
        this.stateMachine = Main.getStateMachine();

        // The promo objects are fetched once here, so onEnter and onExit act on the same
        // instances.
        promoScene = main.getAdManager().getPromoScene();
        promoVideo = main.getAdManager().getPromoVideo();
    }

    @Override
    public final void onEnter(final Integer fromId, final State fromState) {
        super.onEnter(fromId, fromState);

        promoScene.onShow();
        promoVideo.onShow();
    }

    @Override
    public final void onExit(final Integer toId, final State toState) {
        super.onExit(toId, toState);

        promoVideo.onHide();
        promoScene.onHide();
    }

    /** Finite state machine deccision logic for Main controller. */
    @Override
    public final State getNextState(int action) {

        switch (action) {

        case -1:
            // Action -1 refreshes the network state, posts StartNetworkCheckTask, plays the
            // look-canvas intro, marks the intro as shown and loads promo items.
            main.getNetworkState().refresh();
            introShown = false;
            Engine.getInstance().post(new StartNetworkCheckTask(this));
            new AngelaLookCanvasAnimation().playAnimation();
            introShown = true;

            main.getAdManager().getPromoVideo().loadPromoItems();

            break;
        case -2:
            main.getNetworkState().refresh();
            Engine.getInstance().post(new ResumeNetworkCheckTask(this));
            // Action -2 plays the intro only if it has not been marked shown yet; otherwise it
            // plays a fresh StateAnimation of idle.
            if (!introShown) {
                new AngelaLookCanvasAnimation().playAnimation();
                introShown = true;
            } else {
                new StateAnimation(Main.getStateMachine(), null, "idle", 0).playAnimation();
            }
            break;

        case -3:
            // Resets the stats session once more than StatsTracker.SESSION_TIMEOUT has passed
            // since the last tracked event.
            if (System.currentTimeMillis()
            - StatsTracker.getInstance().getLastEventTime() > StatsTracker.SESSION_TIMEOUT) {
                StatsTracker.getInstance().resetSession(StatsTracker.SESSION_RESET);
            }
            double rand = random.nextFloat();
            // A single float drawn per call serves every branch below. A new clip is picked at
            // most once per 100 ms, and only while an idle clip is current; otherwise idle is
            // replayed.
            if(System.currentTimeMillis() - lastActionTime > 100 && currentAnimation instanceof IdleAnimation) {
                lastActionTime = System.currentTimeMillis();
                // Within 7000 ms of the last special pick, only blinks happen. For example, rand
                // 0.3 with Angela's last blink 2000 ms ago gives AngelaBlink. Rand 0.7, or
                // Angela's cooldown not yet passed, gives TomBlink if Tom's last blink is over
                // 1700 ms old, and idle otherwise.
                if(System.currentTimeMillis() - lastSpecialTime < 7000) {
                    Animation newAnim = null;
                    if(rand < 0.5 && System.currentTimeMillis() - lastAngelaBlinkTime > 1700) {
                        newAnim = new AngelaBlinkAnimation();
                        lastAngelaBlinkTime = System.currentTimeMillis();
                    } else {
                        if(System.currentTimeMillis() - lastTomBlinkTime > 1700) {
                            newAnim = new TomBlinkAnimation();
                            lastTomBlinkTime = System.currentTimeMillis();
                        } else {
                            Animation newIdle = new IdleAnimation();
                            newIdle.setPriority(Integer.MIN_VALUE);
                            newIdle.playAnimation();
                            currentAnimation = newIdle;
                            // This break leaves the whole switch, so the still-null newAnim never
                            // reaches the setPriority call below.
                            break;
                        }
                    }
                    newAnim.setPriority(10);
                    newAnim.playAnimation();
                    currentAnimation = newAnim;
                } else {
                    // After 7000 ms the timer restarts. A rand above 0.3 then gives a look-around,
                    // about 70% of the time, and otherwise idle.
                    lastSpecialTime = System.currentTimeMillis();
                    if(rand > 0.3f) {
                        Animation lookAround = new AngelaLookAroundAnimation();
                        lookAround.setPriority(10);
                        lookAround.playAnimation();
                        currentAnimation = lookAround;
                    } else {
                        Animation newIdle = new IdleAnimation();
                        newIdle.setPriority(Integer.MIN_VALUE);
                        newIdle.playAnimation();
                        currentAnimation = newIdle;
                    }
                }
            } else {
                // Idle clips get Integer.MIN_VALUE, the lowest int priority, and become
                // currentAnimation, so the next -3 may pick an action.
                Animation newIdle = new IdleAnimation();
                newIdle.setPriority(Integer.MIN_VALUE);
                newIdle.playAnimation();
                currentAnimation = newIdle;
            }
            break;

        case -5:
            //we do nothing!
            break;

        case 101:
            // About 66% of the time the short kiss plays and otherwise Tom's wink, both at
            // priority 50.
            if(random.nextFloat() < 0.66f) {
                Animation clip = new AngelaShortKissAnimation();
                clip.setPriority(50);
                clip.playAnimation();
            } else {
                Animation clip = new TomWinksAnimation();
                clip.setPriority(50);
                clip.playAnimation();
            }
            break;

        case 102:
            Animation clip = new AngelaLongKissAnimation();
            // The long kiss uses priority 70, above the 50 used by the short clips.
            clip.setPriority(70);
            clip.playAnimation();
            break;

        case 103:
            // Unlike 101, the chosen clip is kept in pendingAnimation and uses the same 66% split.
            if(AppUtils.isReady(pendingAnimation)) {
                break;
            }
            if(random.nextFloat() < 0.66f) {
                pendingAnimation = new AngelaShortKissAnimation();
            } else {
                pendingAnimation = new TomWinksAnimation();
            }
            pendingAnimation.setPriority(50);
            pendingAnimation.playAnimation();
            break;

        case 6001:
            // Marks that an ad may show on resume, then shows the list overlay; 6002 clears this
            // flag when it opens the grid.
            main.showAdOnResume = true;
            main.getListOverlay().showView();
            break;
        case 6002:
            // With grid data present but no network, the video pauses and dialog -8 is created.
            // Otherwise, including when grid data is null, the video pauses and the grid view
            // opens.
            if(GridManager.getGridData(main) != null && !AppUtils.isNetworkAvailable(main)) {
                main.getAdManager().getPromoVideo().pauseVideo();
                main.createDialog(-8);
            } else {
                main.getAdManager().getPromoVideo().pauseVideo();
                main.getGridView().showView();
                main.showAdOnResume = false;
            }
            break;
        case 6003:
            StatsTracker.getInstance().trackAction(1);
            main.openScreen(53218);
            break;

        case 7001:
            main.openLinkFromConfig();
            break;

        case 7002:
            main.getAdManager().getPromoVideo().nextVideo();
            break;

        default:
            // Any action code without its own case throws here.
            throw new IllegalStateException("Unhandled action on MainState" + action);
        }
        return this;
    }

    @Override
    public final Animation getIdleAnimation() {
        // Builds a new idle wrapper on each call, bound to this state and its state machine.
        return new IdleMainAnimation(this, stateMachine, this, "idle");
    }

    @Override
    public final boolean isSkippable() {
        return TalkingFriendsApplication.isSkippable();
    }

    @Override
    public final SequenceManager getOptions() {
        return sequenceManager;
    }

    @Override
    public final ActionManager getConfig() {
        return actionManager;
    }

    @Override
    public final void onEvent(int eventCode, Object data) {
        // Only event -8 is accepted, and it has no effect. Spring's Assert.isTrue throws
        // IllegalArgumentException for any other code.
        Assert.isTrue(eventCode == -8,
                "Unsupported event called: " + eventCode);
    }
}
