// Stand-in for the ParticleSmasher effect (com.fadai.particlesmasher.ParticleSmasher): no particles
// are drawn; smashing a view just hides it.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }

    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }
}
