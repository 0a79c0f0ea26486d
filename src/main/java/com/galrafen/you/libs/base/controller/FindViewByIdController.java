/*
 * Declares no methods and serves as the common marker type of the view controller classes.
 */
package com.galrafen.you.libs.base.controller;

public interface FindViewByIdController {
}
