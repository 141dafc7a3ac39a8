package com.talbera.nekoosero.title;

import android.content.res.Resources;

import com.talbera.fkgraphics.ShaderBase2dTex;
import com.talbera.nekoosero.R;

/**
 * Shader for the title sprites, built from the debug sprite vertex and fragment resources.
 */
class TitleSceneSpriteShader extends ShaderBase2dTex 
{
	/**
	 * TitleSceneDrawer calls this from resume whenever suspend has released the program.
	 */
	public void init(Resources resources)
	{
		init_program_from_resource(
				resources,
                R.raw.vs_debug_sprite,
                R.raw.fs_debug_sprite
				);
	}
}
