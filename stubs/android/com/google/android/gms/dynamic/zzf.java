// Stand-in for Google Play services (com.google.android.gms), written for this project.
package com.google.android.gms.dynamic;

/**
 * Receives a delegate once it has been created.
 */
public interface zzf<T extends LifecycleDelegate> {

    void a(T delegate);
}
