/*
 * Sprite shader for the drawer, whose program is built by the base class from the vs_debug_sprite
 * and fs_debug_sprite raw resources.
 */
package com.talbera.nekoosero.endselect;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

/*
 * レンダラ用のシェーダ.
 */
class EndSelectSceneSpriteShader
extends ShaderBase2dTex
{
	public void init( Resources res) {
		init_program_from_resource(res, R.raw.vs_debug_sprite, R.raw.fs_debug_sprite);
	}
}
