/*
 * Forwards lifecycle calls to a delegate of type T that arrives later, after subclasses handle the
 * abstract a(zzf) request. Until it arrives, each call is wrapped in a zza_2, queued in c, and its
 * saved-state bundle is merged into b. When listener d receives the delegate, it replays the queue
 * in order and clears both c and b. Teardown calls either forward at once or, with no delegate,
 * trim queued entries from the tail by level. The view method returns a FrameLayout that holds the
 * output of b(FrameLayout) until the delegate's view replaces it.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class zza<T extends LifecycleDelegate> {
	// A lifecycle call queued until the delegate exists; a() is the lifecycle state it belongs to
	private static interface zza_2 {
		int a();
		void a(LifecycleDelegate delegate);
	}
	private T a;
	private Bundle b;
	private LinkedList<zza_2> c;
	/**
	 * Stores the delegate before replaying, because each queued action reads zza.this.a rather
	 * than its argument; clearing c and b afterwards stops a replay from happening twice.
	 */
	private final zzf<T> d = new zzf<T>() {
		@Override
		public void a(T delegate) {
			zza.this.a = delegate;
			Iterator<zza_2> iterator = zza.this.c.iterator();
			while (iterator.hasNext()) {
				zza_2 pendingAction = (zza_2) iterator.next();
				pendingAction.a(zza.this.a);
			}
			zza.this.c.clear();
			zza.this.b = null;
		}
	};

	// Drops queued calls whose state is at or above the given one
	private void a(int state) {
		while (!this.c.isEmpty() && ((zza_2) this.c.getLast()).a() >= state) {
			this.c.removeLast();
		}
	}
	// Runs the call now if the delegate exists, otherwise queues it and requests the delegate
	private void a(Bundle bundle, zza_2 action) {
		if (this.a != null) {
			action.a(this.a);
			return;
		}
		if (this.c == null) {
			this.c = new LinkedList<zza_2>();
		}
		this.c.add(action);
		if (bundle != null) {
			if (this.b == null) {
				this.b = (Bundle) bundle.clone();
			} else {
				this.b.putAll(bundle);
			}
		}
		a(this.d);
	}
	/**
	 * Adds a vertical container with a text line from zzg.a, plus a button only when zzg.b returns
	 * a non-null label; the button starts the intent from GooglePlayServicesUtil.b for the same
	 * code.
	 */
	public static void b(final FrameLayout parent) {
		final Context context = parent.getContext();
		final int gpErrorCode = GooglePlayServicesUtil.a(context);
		String gpErrorMsg = com.google.android.gms.common.internal.zzg.a(context, gpErrorCode, GooglePlayServicesUtil.g(context));
		String fixGpErrorMsg = com.google.android.gms.common.internal.zzg.b(context, gpErrorCode);

		LinearLayout container = new LinearLayout(parent.getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				));
		parent.addView(container);

		TextView view = new TextView(parent.getContext());
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
				));
		view.setText(gpErrorMsg);
		container.addView(view);

		if (fixGpErrorMsg != null) {
			Button button = new Button(context);
			button.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
					));
			button.setText(fixGpErrorMsg);
			container.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					context.startActivity(GooglePlayServicesUtil.b(gpErrorCode));
				}
			});
		}
	}

	public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final FrameLayout frameLayout = new FrameLayout(inflater.getContext());
		a(savedInstanceState, new zza_2() {
			@Override
			public int a() {
				return 2;
			}
			@Override
			public void a(LifecycleDelegate delegate) {
				frameLayout.removeAllViews();
				frameLayout.addView(zza.this.a.a(inflater, container, savedInstanceState));
			}
		});
		// If the delegate was delivered synchronously during the request above, the queued action
		// has already filled the layout, so the fallback is skipped.
		if (this.a == null) {
			a(frameLayout);
		}
		return frameLayout;
	}
	public T a() {
		return this.a;
	}
	public void a(final Activity activity, final Bundle attrs, final Bundle savedInstanceState) {
		a(savedInstanceState, new zza_2() {
			@Override
			public int a() {
				return 0;
			}
			@Override
			public void a(LifecycleDelegate delegate) {
				zza.this.a.a(activity, attrs, savedInstanceState);
			}
		});
	}
	public void a(final Bundle savedInstanceState) {
		a(savedInstanceState, new zza_2() {
			@Override
			public int a() {
				return 1;
			}
			@Override
			public void a(LifecycleDelegate delegate) {
				zza.this.a.a(savedInstanceState);
			}
		});
	}
	protected void a(FrameLayout frameLayout) {
		b(frameLayout);
	}
	protected abstract void a(zzf<T> listener);
	public void b() {
		a(null, new zza_2() {
			@Override
			public int a() {
				return 4;
			}
			@Override
			public void a(LifecycleDelegate delegate) {
				zza.this.a.a();
			}
		});
	}
	/**
	 * Without a delegate, the state held in b is copied out, so a save that happens before the
	 * delegate arrives keeps the earlier input.
	 */
	public void b(Bundle bundle) {
		if (this.a != null) {
			this.a.b(bundle);
		} else if (this.b != null) {
			bundle.putAll(this.b);
		}
	}
	public void c() {
		a(null, new zza_2() {
			@Override
			public int a() {
				return 5;
			}
			@Override
			public void a(LifecycleDelegate delegate) {
				zza.this.a.b();
			}
		});
	}
	public void d() {
		if (this.a != null) {
			this.a.c();
		} else {
			a(5);
		}
	}
	public void e() {
		if (this.a != null) {
			this.a.d();
		} else {
			a(4);
		}
	}
	public void f() {
		if (this.a != null) {
			this.a.e();
		} else {
			a(2);
		}
	}
	public void g() {
		if (this.a != null) {
			this.a.f();
		} else {
			a(1);
		}
	}
	public void h() {
		// With no delegate this does nothing, and the queue is left as it is.
		if (this.a != null) {
			this.a.g();
		}
	}
}
