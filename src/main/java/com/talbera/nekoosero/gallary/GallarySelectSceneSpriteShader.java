/*
 * Loads the textured sprite program from the raw vertex and fragment shader resources, building on
 * ShaderBase2dTex.
 */
package com.talbera.nekoosero.gallary;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

class GallarySelectSceneSpriteShader extends ShaderBase2dTex
{
	public void		init( Resources resources )
	{
		// テクスチャ有無の有りのシェーダーを。
		init_program_from_resource( resources, R.raw.vs_debug_sprite, R.raw.fs_debug_sprite );
	}
}
