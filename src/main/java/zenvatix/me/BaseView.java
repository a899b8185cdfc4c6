/*
 * Lets a view receive the presenter of type T that drives it.
 */
package zenvatix.me;

public interface BaseView<T> {
	void setPresenter(T presenter);
}
