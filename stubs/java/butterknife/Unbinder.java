// Stand-in for ButterKnife's runtime Unbinder: what ButterKnife.bind returns; unbind() clears the bindings.
package butterknife;

public interface Unbinder {
    void unbind();

    /** Returned for a target that has no generated binding class; unbind does nothing. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
