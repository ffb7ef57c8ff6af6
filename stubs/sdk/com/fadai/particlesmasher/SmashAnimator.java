// Stand-in for the ParticleSmasher effect's animator (com.fadai.particlesmasher.SmashAnimator).
package com.fadai.particlesmasher;

import android.view.View;

public class SmashAnimator {

    private final View view;

    SmashAnimator(View view) {
        this.view = view;
    }

    /** Hides the view at once instead of breaking it into particles. */
    public void start() {
        view.setVisibility(View.INVISIBLE);
    }
}
