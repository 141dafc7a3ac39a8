/*
 * Sprite shader for the selection screen that builds its program from the debug sprite vertex and
 * fragment shader resources.
 */
package com.talbera.nekoosero.comselect;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class ComSelectSceneSpriteShader extends ShaderBase2dTex {

	public void init(Resources resources) {
		init_program_from_resource( resources, R.raw.vs_debug_sprite, R.raw.fs_debug_sprite );
	}
};
