/*
 * Supplies the clear scene's sprite shader program, built from the raw vertex and fragment
 * resources through the 2D textured shader base class.
 */
package com.talbera.nekoosero.clear;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class ClearSceneSpriteShader extends ShaderBase2dTex {
	public void init(Resources resources){
		init_program_from_resource(resources, R.raw.vs_debug_sprite, R.raw.fs_debug_sprite);
	}
	
}
