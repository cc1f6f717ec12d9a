/*
 * Touch listener for the grid button view: on press it keeps the base class handling, then sends
 * transition 6002 to the app-wide state machine obtained from Main.
 */
package com.ixtenix.angelasvalentine.promo;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;

final class GridTouchListener extends ReleaseTouchListener
{

	GridTouchListener(PromoScene promoScene)
	{
	}

	@Override
	public final void onPress(View view, MotionEvent motionevent)
	{
		super.onPress(view, motionevent);
		Main.getStateMachine().transition(6002);
	}
}
