// Stand-in for Google Play services (com.google.android.gms), written for this project.
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The object that receives the lifecycle calls forwarded by zza.
 */
public interface LifecycleDelegate {

    void a(Activity activity, Bundle attrs, Bundle savedInstanceState);

    void a(Bundle savedInstanceState);

    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void a();

    void b();

    void b(Bundle outState);

    void c();

    void d();

    void e();

    void f();

    void g();
}
