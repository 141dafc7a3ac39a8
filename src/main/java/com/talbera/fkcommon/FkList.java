package com.talbera.fkcommon;

/**
 * Doubly linked list of T. The second type parameter U is not stored; it only tells lists of
 * different uses apart.
 * A list made with a node pool takes its nodes from the pool and gives them back when elements
 * are removed, so it refuses new elements once the pool is empty. A list made without one makes
 * its nodes as needed. A list is not thread safe.
 */
public class FkList<T,U> {
	private FkListNode<T,U>			m_front = null;
	private FkListNode<T,U>			m_back = null;
	/**
	 * Free nodes, which may be shared with other lists on the same pool; null means nodes are made
	 * freely.
	 */
	private final FkList<T,U>		m_nodePool;

	public FkList() {
		m_nodePool = null;
	}

	public FkList( FkList<T,U> nodePool ) {
		m_nodePool = nodePool;
	}

	public boolean empty() {
		return m_front == null;
	}

	public T get_front() {
		// The list must not be empty.
		return m_front.m_value;
	}

	public FkListNode<T,U> get_front_node() {
		return m_front;
	}

	/**
	 * Returns false, keeping the list as it was, when the node pool has no node left.
	 */
	public boolean push_back( T value ) {
		FkListNode<T,U> node;
		if( m_nodePool == null ) {
			node = new FkListNode<T,U>();
		}
		else {
			if( m_nodePool.empty() ) {
				return false;
			}
			node = m_nodePool.m_front;
			m_nodePool.unlink( node );
		}
		node.m_value = value;
		link_back( node );
		return true;
	}

	public void pop_front() {
		// The list must not be empty.
		release( m_front );
	}

	/**
	 * Removes the first element equal (==) to value; returns whether there was one.
	 */
	public boolean remove( T value ) {
		for( FkListNode<T,U> node = m_front; node != null; node = node.m_next ) {
			// Identity (==), not equals.
			if( node.m_value == value ) {
				release( node );
				return true;
			}
		}
		return false;
	}

	/**
	 * Package-private so create_list_node_pool can fill a pool with nodes.
	 */
	void link_back( FkListNode<T,U> node ) {
		node.m_prev = m_back;
		node.m_next = null;
		if( m_back == null ) {
			m_front = node;
		}
		else {
			m_back.m_next = node;
		}
		m_back = node;
	}

	private void unlink( FkListNode<T,U> node ) {
		if( node.m_prev == null ) {
			m_front = node.m_next;
		}
		else {
			node.m_prev.m_next = node.m_next;
		}
		if( node.m_next == null ) {
			m_back = node.m_prev;
		}
		else {
			node.m_next.m_prev = node.m_prev;
		}
	}

	private void release( FkListNode<T,U> node ) {
		unlink( node );
		// Cleared so a pooled node does not keep its old element reachable.
		node.m_value = null;
		if( m_nodePool != null ) {
			m_nodePool.link_back( node );
		}
	}
}
