/**
 * Rewrites one row of river tile codes in place and returns it. It finds the last left-bank code
 * (2, 7, 11) and right-bank code (1, 4, 8) before the final element, and randomly nudges the
 * channel between them toward a width of four to five. It then pulls the channel away from the
 * outer thirds and rewrites the row left to right as bank, edge, water and bank codes.
 */
class PathGenerator{
	
	public static int[] generatePath(int[] arr){
		int maxChannelWidth = 5;
		int minChannelWidth = 4;
		int lastNdx = arr.length-1;
		
		// Edges are 1-based positions just past each bank code; with no right-bank code, rightEdge
		// stays at the row length.
		int leftEdge = 0 ;
		int rightEdge=lastNdx+1;
		int leftBound = leftEdge;
		int rightBound = rightEdge;


		for(int x = 0; x < lastNdx; x++){
			if(arr[x]==2 || arr[x]==7 || arr[x]==11)
				leftEdge = x+1;
			if(arr[x]==1 || arr[x]==4|| arr[x]==8)
				rightEdge = x+1;
		}
		leftBound = leftEdge;
		rightBound = rightEdge;
			
		if(rightBound-leftBound > maxChannelWidth){
		
			// (nextInt()>>>1)%2 is 0 or 1, so edges 3 and 10 (width 7) become right 9 or 10 and
			// left 3 or 4.
			rightBound = rightBound + ((BoatGameCanvas.random.nextInt()>>>1)%2 - 1);
			leftBound = leftBound + ((BoatGameCanvas.random.nextInt()>>>1)%2);
			
		}
		else if(rightBound-leftBound < minChannelWidth){
			if(rightBound != lastNdx+1)
				rightBound = rightBound + ((BoatGameCanvas.random.nextInt()>>>1)%2);
			if(leftBound != 0)
				leftBound = leftBound + ((BoatGameCanvas.random.nextInt()>>>1)%2-1);
		}
		
		else if(rightBound-leftBound <= 2){
			if(rightBound - rightEdge > 0 && rightBound <= lastNdx+1)
				rightBound++;
			if(leftBound - leftEdge < 0 && leftBound >= 0)
				leftBound--;
		
		}
		
		else if(rightBound-leftBound <= maxChannelWidth && rightBound-leftBound >= minChannelWidth){
			
			if(rightBound != lastNdx+1){
				rightBound = rightBound + ((BoatGameCanvas.random.nextInt()>>>1)%3 - 1);
			}
			if(leftBound != 0){
				leftBound = leftBound + ((BoatGameCanvas.random.nextInt()>>>1)%3 - 1);
			}
		}
	
		// For 12 cells the thirds fall at 4 and 8. A midpoint below 4 shifts both bounds right,
		// and one above 8 shifts them left, unless either bound already moved that way.
		if((rightBound + leftBound)/2 < (lastNdx+1)/3 && rightBound < lastNdx){
			if(rightBound - rightEdge <= 0 && leftBound - leftEdge <= 0){
				rightBound++;
				leftBound++;
			}
		}
		else if((rightBound + leftBound)/2 > ((lastNdx+1)/3)*2 && leftBound > 0){
			if(rightBound - rightEdge>= 0 && leftBound - leftEdge >= 0){
				rightBound--;
				leftBound--;
			}
		}
		// p is 1-based, so arr[p-1] is the cell written; each loop below fills one zone.
		int p=1;
		while(p+1 < leftBound){
			arr[p-1]=5;p++;
		}
		while(p+1 == leftBound){
			
			if(leftBound == leftEdge){
				arr[p-1]=5;
			}else if(leftBound > leftEdge){
				arr[p-1]=10;
			}else{
				arr[p-1]=5;
			}
			p++;
		}
		while(p == leftBound){
			if(leftBound == leftEdge){
				arr[p-1]=7;
			}else if(leftBound > leftEdge){
				arr[p-1]=11;
			}else{
				arr[p-1]=2;
			}
			p++;
		}

		if(leftBound < leftEdge){

			arr[p-1]=3;
			p++;
		}
		while(leftBound < p && rightBound-1 > p && rightBound > rightEdge){
			arr[p-1]=6;
			p++;
		}
		while(leftBound < p && rightBound > p && rightBound <= rightEdge){
			arr[p-1]=6;
			p++;
		}
		if(rightBound > rightEdge){
			arr[p-1]=0;
			p++;
		}

		while(p == rightBound && p < lastNdx+2){
			if(rightBound == rightEdge){
				arr[p-1]=4;
			}else if(rightBound < rightEdge){
				arr[p-1]=8;
			}else if(rightBound > rightEdge){
				arr[p-1]=1;
			}
			p++;
		}
		while(p == rightBound+1 && p < lastNdx+2){
			if(rightBound == rightEdge){
				arr[p-1]=5;
			}else if(rightBound < rightEdge){
				arr[p-1]=9;
			}else{
				arr[p-1]=5;
			}
			p++;
		}
		while(p > rightBound+1 && p < lastNdx+2){
			arr[p-1]=5;p++;
		}
		return arr;
	}
	 
}
