/*
 * These are the hooks a step of the gallery select scene implements. GallarySelectMainScene calls
 * them on its current phase during update, swap, render and frame end.
 */
package com.talbera.nekoosero.gallary;

public interface GallarySelectScenePhase {
	
	// フェーズ開始
	void on_start(GallarySelectScene scene);

	// フェーズ終了
	void on_end(GallarySelectScene scene);
	
	// 更新処理
	void on_update(GallarySelectScene scene, float dt, float frame_step);

	// 3D
	void on_render_3d(GallarySelectScene scene);
	
	// 2D
	void on_render_2d(GallarySelectScene scene);
	
	// スワップバッファ時の処理
	void on_swap_render(GallarySelectScene scene);
	
	// フレーム終了時の処理
	void on_frame_end(GallarySelectScene scene);
}
