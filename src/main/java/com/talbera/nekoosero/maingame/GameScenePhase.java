package com.talbera.nekoosero.maingame;

//! @interface GameScenePhase
//-----------------------------------------------------------------------------
// ゲームフェーズI/F
//-----------------------------------------------------------------------------
public interface GameScenePhase
{
	//! フェーズ開始
	public void		on_start(GameScene scene);

	//! フェーズ更新
	public void		on_update(GameScene scene, float dt, float step);

	//! フェーズ3D描画
	public void		on_render_3d(GameScene scene);

	//! フェーズ2D描画
	public void		on_render_2d(GameScene scene);
	
	//! フェーズバッファ切り替え
	public void		on_swap_render(GameScene scene);
	
	//! フェーズ終了
	public void		on_end(GameScene scene);
	
	//! フェーズフレーム終了
	public void		on_frame_end(GameScene scene);
}
