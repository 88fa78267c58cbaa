// Stand-in for Fragmentation's DefaultNoAnimator: fragments change without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
