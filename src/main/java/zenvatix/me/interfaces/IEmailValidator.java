/*
 * Checks that a character sequence is an email; the login and new-account presenters take one for
 * their field checks.
 */
package zenvatix.me.interfaces;

public interface IEmailValidator {
    boolean isValidEmail(CharSequence email);
}
