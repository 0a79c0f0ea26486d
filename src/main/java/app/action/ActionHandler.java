/*
 * Base type for handlers run against an ActionContext, with public priority and count fields.
 */
package app.action;

import app.core.ActionContext;

public abstract class ActionHandler {
    public int priority;
    public int count;

    public abstract void execute(ActionContext ctx);
}
