package com.zalravik.SpinEngine;

public class CSETileDialog extends CSEDialog {
	public enum TileDirection {
		Tile_TopToBottom,
		Tile_BottomToTop,
		Tile_LeftToRight,
		Tile_RightToLeft,
		Tile_TopLeftToBottomRight,
		Tile_TopRightToBottomLeft,
		Tile_BottomLeftToTopRight,
		Tile_BottomRightToTopLeft;

		public static TileDirection forValue(int value) {
			return values()[value];
		}
	}

	TileDirection tileDirection = TileDirection.Tile_TopToBottom;
	int tileCols = 20, tileRows = 15;

	public CSETileDialog() {
	}

	public void SetNumberOfTiles(int cols, int rows) {
		tileCols = cols;
		tileRows = rows;
	}

	public void SetTileDirection(TileDirection direction) {
		tileDirection = direction;
	}
}
