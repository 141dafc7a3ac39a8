package com.talbera.fksprite;

import com.talbera.fkgraphics.Texture;

/**
 * One sprite of a ToastSpriteManager group: a texel rectangle of the group's texture placed in
 * logical units, with a fade timeline. Corners given end first mirror the image on that axis.
 * The timeline: alpha 0 for delay seconds, rising over fadeIn, 1 for hold seconds (forever when
 * hold < 0), falling over fadeOut, then the sprite has ended; times the master opacity.
 */
public class ToastSprite {
	private float m_u0;
	private float m_v0;
	private float m_u1;
	private float m_v1;
	private float m_centerX;
	private float m_centerY;
	private float m_scaleX;
	private float m_scaleY;
	private float m_delay;
	private float m_fadeIn;
	private float m_hold;
	private float m_fadeOut;
	private float m_masterOpacity;
	private float m_time;

	ToastSprite() {
		reset();
	}

	/** Back to a fresh sprite: empty rectangle, scale 1, shown at once and forever. */
	void reset() {
		m_u0 = m_v0 = m_u1 = m_v1 = 0.0f;
		m_centerX = m_centerY = 0.0f;
		m_scaleX = m_scaleY = 1.0f;
		m_masterOpacity = 1.0f;
		set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
	}

	/** The texel rectangle as corners: (u0,v0) shows at the top left, (u1,v1) at the bottom right. */
	public void init_by_texture_coord( float u0, float v0, float u1, float v1 ) {
		m_u0 = u0;
		m_v0 = v0;
		m_u1 = u1;
		m_v1 = v1;
	}

	public void set_center_position( float x, float y ) {
		m_centerX = x;
		m_centerY = y;
	}

	/** Places the top left corner, by the current size. */
	public void set_position_left_top( float x, float y ) {
		m_centerX = x + get_width() * 0.5f;
		m_centerY = y + get_height() * 0.5f;
	}

	public void set_scale( float sx, float sy ) {
		m_scaleX = sx;
		m_scaleY = sy;
	}

	public void set_scale( float s ) {
		set_scale( s, s );
	}

	/** Scales the texel rectangle to w x h logical units. */
	public void set_scale_by_size( float w, float h ) {
		m_scaleX = w / Math.abs( m_u1 - m_u0 );
		m_scaleY = h / Math.abs( m_v1 - m_v0 );
	}

	/** Starts the timeline again from its beginning. */
	public void set_fade( float delay, float fadeIn, float hold, float fadeOut ) {
		m_delay = delay;
		m_fadeIn = fadeIn;
		m_hold = hold;
		m_fadeOut = fadeOut;
		m_time = 0.0f;
	}

	public void set_fade_and_master_opacity( float delay, float fadeIn, float hold, float fadeOut, float masterOpacity ) {
		set_fade( delay, fadeIn, hold, fadeOut );
		m_masterOpacity = masterOpacity;
	}

	/** True once a timeline with hold >= 0 has run to its end; never for hold < 0. */
	public boolean is_end() {
		return m_hold >= 0.0f && m_time >= m_delay + m_fadeIn + m_hold + m_fadeOut;
	}

	public void update( float dt ) {
		m_time += dt;
	}

	/** The alpha now, master opacity included. */
	float get_alpha() {
		float alpha;
		float t = m_time - m_delay;
		if ( t < 0.0f ) {
			alpha = 0.0f;
		} else if ( t < m_fadeIn ) {
			alpha = t / m_fadeIn;
		} else if ( m_hold < 0.0f || t < m_fadeIn + m_hold ) {
			alpha = 1.0f;
		} else if ( t < m_fadeIn + m_hold + m_fadeOut ) {
			alpha = 1.0f - ( t - m_fadeIn - m_hold ) / m_fadeOut;
		} else {
			alpha = 0.0f;
		}
		return alpha * m_masterOpacity;
	}

	void put_to( SpriteDisplayList list, Texture texture ) {
		float w = get_width() * 0.5f;
		float h = get_height() * 0.5f;
		float tw = texture.get_width();
		float th = texture.get_height();
		list.put( m_centerX - w, m_centerY - h, m_centerX + w, m_centerY + h,
				m_u0 / tw, m_v0 / th, m_u1 / tw, m_v1 / th, get_alpha() );
	}

	private float get_width() {
		return Math.abs( m_u1 - m_u0 ) * m_scaleX;
	}

	private float get_height() {
		return Math.abs( m_v1 - m_v0 ) * m_scaleY;
	}
}
