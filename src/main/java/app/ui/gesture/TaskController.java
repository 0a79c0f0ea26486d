/*
 * Starts or cancels a task through two calls with no arguments.
 */
package app.ui.gesture;

public interface TaskController {
    void start();
    void cancel();
}
