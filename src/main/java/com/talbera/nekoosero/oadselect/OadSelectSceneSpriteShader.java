/*
 * Supplies the select-screen sprite shader, built in init from the raw vs_debug_sprite and
 * fs_debug_sprite resources.
 */
package com.talbera.nekoosero.oadselect;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class OadSelectSceneSpriteShader extends ShaderBase2dTex {

	public void init(Resources res) {
		init_program_from_resource(
			res,
			R.raw.vs_debug_sprite,
			R.raw.fs_debug_sprite );
	}

}
