package app.core;

/**
 * What an {@link app.action.ActionHandler} runs against; the handlers read nothing from it yet.
 */
public interface ActionContext {
}
