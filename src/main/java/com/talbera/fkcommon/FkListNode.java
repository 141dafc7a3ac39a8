package com.talbera.fkcommon;

/**
 * One link of an FkList. Nodes are either made freely by a list or taken from a node pool, which
 * is itself an FkList holding free nodes.
 */
public class FkListNode<T,U> {
	T					m_value;
	FkListNode<T,U>		m_next;
	FkListNode<T,U>		m_prev;

	/**
	 * Makes a pool of n free nodes; a list built on it holds at most n elements at once.
	 */
	public static <T,U> FkList<T,U> create_list_node_pool( int n ) {
		// The pool is a plain list without a pool of its own; its nodes hold no value.
		FkList<T,U> pool = new FkList<T,U>();
		for( int i = 0; i < n; i++ ) {
			pool.link_back( new FkListNode<T,U>() );
		}
		return pool;
	}

	public T get_value() {
		return m_value;
	}

	/**
	 * null after the last node.
	 */
	public FkListNode<T,U> get_next() {
		return m_next;
	}
}
