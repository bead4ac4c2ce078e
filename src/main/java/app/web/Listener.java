/*
 * Empty interface; ListenerRegistry stores objects by this type.
 */
package app.web;

public interface Listener {

}
