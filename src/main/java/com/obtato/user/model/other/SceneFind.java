/*
 * Subclass of BaseModel with an empty body; all its state is inherited.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

public class SceneFind extends BaseModel {
}
