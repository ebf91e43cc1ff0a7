// Stand-in for Glide com.bumptech.glide.request.transition.Transition: the animation a target may run when its
// resource arrives. Loads here run none (Glide's NoTransition), so it has no members.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
