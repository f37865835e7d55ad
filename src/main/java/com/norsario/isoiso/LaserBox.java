/*
 * Keeps grid nodes and the straight rays between them, and marks each cell a ray passes over with
 * 8 in GRenderer.space. addNode links a new node to each existing node on the same z level and the
 * same row or column with no node between, then fills the cells between them. removeNode flags the
 * node and its rays dead and resets those cells. Flagged entries stay in the lists, where nodeid
 * still finds them and isDirect still counts them, until update drops them.
 */
package com.norsario.isoiso;

import java.util.ArrayList;

public class LaserBox {
	
	ArrayList<Node> nodes=new ArrayList<Node>();
	ArrayList<Ray> rays = new ArrayList<Ray>();
	int id;
	
	public void addNode(int x, int y, int z){
		
		// Negative z is ignored, as is a position already listed.
		if(z>=0){
			boolean on=false;
			for(Node nn : nodes){
				if(equaln(x,y,z,nn))on=true;
			}
			if(!on){
				Node n= new Node(x,y,z,id);
				for (Node nn : nodes) {
					if(isDirect(nn,n)){ 
					// No ray is added when both ends lie beyond the same edge of the 0..5 range;
					// the cell fill below still runs for any direct pair whose shared coordinate
					// is within 0..5.
					if (!(n.y<=-1 && nn.y<=-1) && !(n.x<=-1 && nn.x<=-1) && !(n.y>=6 && nn.y>=6) && !(n.x>=6 && nn.x>=6)) rays.add(new Ray(n.id,nn.id));
					   if((n.x ==nn.x)&&(n.x >-1&&nn.x >-1 && n.x<6 && nn.x <6)) {
						   if(n.y< nn.y){ for(int i =n.y+1;i<nn.y; i++){GRenderer.space[n.x][i][n.z]=8;}} else{
							   for(int i =nn.y+1;i<n.y; i++){GRenderer.space[n.x][i][n.z]=8;}}
							   }
						   if((n.y ==nn.y)&&(n.y >-1&&nn.y >-1 && n.y<6 && nn.y <6)){ 
							   if(n.x< nn.x){ for(int i =n.x+1;i<nn.x; i++){GRenderer.space[i][n.y][n.z]=8;}}else{
								   for(int i =nn.x+1;i<n.x; i++){GRenderer.space[i][n.y][n.z]=8;}}
							   }
						 };} 
				nodes.add(n);
				id++;
			}
		}
		
			}
	
	
	
	private boolean equaln(int x, int y, int z, Node n){
		if (n.x ==x && n.y ==y && n.z ==z) return true;
		return false;
	}
	
	
	/**
	 * Returns a new (-1, -1, -1, -1) node rather than null when no id matches, so callers read its
	 * fields without a null check.
	 */
	public Node nodeid(int id){
				for (Node node : nodes) {
		if(node.id==id) return node;		}
		Node nde = new Node(-1,-1,-1,-1);
		return nde;
		}
	
	
	
	/**
	 * Nodes and rays are only flagged dead, so nodeid can still find the removed endpoint here to
	 * clear the cells between. If nothing matches, r stays -1 and no ray matches. A cell that a
	 * live ray still crosses stays 8.
	 */
	public void removeNode(int x, int y, int z){
		int r=-1;
		for (Node n : nodes) {
		 if (equaln( x,  y,  z, n)) {n.dead=true; r=n.id;}
		}
		
		for (Ray ray : rays) {
			if(ray.node1==r || ray.node2==r) {
				ray.dead=true;
				Node n1 =nodeid(ray.node1);
				Node n2 = nodeid(ray.node2);
				if (n1.x == n2.x) {
					if (n1.y < n2.y) {
						for (int i = n1.y + 1; i < n2.y; i++) {
							// ray.dead was set first, so crossed ignores the ray being removed,
							// and only other live rays keep a cell at 8.
							GRenderer.space[n1.x][i][n1.z] = crossed(n1.x, i, n1.z) ? 8 : 0;
						}
					} else {
						for (int i = n2.y + 1; i < n1.y; i++) {
							GRenderer.space[n1.x][i][n1.z] = crossed(n1.x, i, n1.z) ? 8 : 0;
						}
					}
				}
				if (n1.y == n2.y) {
					if (n1.x < n2.x) {
						for (int i = n1.x + 1; i < n2.x; i++) {
							GRenderer.space[i][n1.y][n1.z] = crossed(i, n1.y, n1.z) ? 8 : 0;
						}
					} else {
						for (int i = n2.x + 1; i < n1.x; i++) {
							GRenderer.space[i][n1.y][n1.z] = crossed(i, n1.y, n1.z) ? 8 : 0;
						}

					}
				}
			}
		};
			

		
		}
	/**
	 * True when a ray that is not dead passes through cell (x, y, z) between its ends.
	 */
	private boolean crossed(int x, int y, int z){
		for (Ray ray : rays) {
			Node n1 = nodeid(ray.node1);
			Node n2 = nodeid(ray.node2);
			if (!ray.dead && n1.z == z && ((n1.x == x && n2.x == x && y > Math.min(n1.y, n2.y) && y < Math.max(n1.y, n2.y))
					|| (n1.y == y && n2.y == y && x > Math.min(n1.x, n2.x) && x < Math.max(n1.x, n2.x)))) return true;
		}
		return false;
	}

	public void update(){
		for (Ray ray : rays) {		
			if(ray.dead){
				// The break right after remove ends the loop before the iterator's next step would
				// throw ConcurrentModificationException, so each call drops at most one dead ray
				// and one dead node.
				rays.remove(ray);
				break;
			}
		};
		for (Node node : nodes) {		
			if(node.dead){
				nodes.remove(node);
				break;
			}
		};
	}
	
	
	/**
	 * Any listed node strictly between the two on the shared line blocks them, whatever its z and
	 * even if flagged dead; a pair sharing neither x nor y is never direct.
	 */
	private boolean isDirect(Node n1, Node n2){
		if(n1.z != n2.z) return false;
		
		if(n1.x==n2.x) {
			int inf,sup;
			if(n1.y< n2.y) {inf=n1.y; sup=n2.y;}else{inf=n2.y; sup=n1.y;};
		    for (Node nn : nodes) {
         if (nn.y<sup && nn.y> inf &&nn.x == n1.x)return false;
}
		    return true;
} else if (n1.y==n2.y) {			
			int inf,sup;
			if(n1.x< n2.x) {inf=n1.x; sup=n2.x;} else{inf=n2.x; sup=n1.x;}
		    for (Node nn : nodes) {
         if (nn.x<sup && nn.x> inf &&nn.y == n1.y)return false;
}
		    return true;
}
		
		return false;
	}
	
	
	/**
	 * Both ends are node ids, resolved through nodeid.
	 */
	class Ray {
		int node1;
		public boolean dead;
		int node2;
		private Ray(int n1, int n2){
			this.node1=n1;
			this.node2=n2;
		};
	}
	
	class Node {
		int x,y,z;
		int id;
		public boolean dead;
		private Node(int x, int y, int z, int id){
			this.x=x;
			this.y=y;
			this.z=z;
			this.id=id;
		};
	}
   }
