package engine.tilemap;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.geom.Rect2;
import app.render.AssetPath;
import app.render.Renderer;
import app.render.Sizable;
import engine.App;
import graphics.TileRenderer;
import resources.Disposable;

/**
 * Carrega e representa mapas de tiles.
 */
public final class TileMap implements Disposable {
    /**
     * Largura do mapa em tiles
     */
    private short mapColumns;

    /**
     * The visible window is recomputed by every draw call and reused by renderTiles and
     * drawDebugValues.
     */
    private int firstColumn;
    /**
     * Índices de tiles por valor de sobreposição
     */
    private HashMap<Byte, List<Integer>> tileIndexCache;
    private Tileset[] tilesets;
    /**
     * Objetos do mapa
     */
    private MapObject[] objects;
    /**
     * Largura de um tile
     */
    private short tileWidth;
    /**
     * Primeiro conjunto de flags
     */
    private short flagsLow;
    /**
     * Altura do mapa em tiles
     */
    private short mapRows;
    /**
     * Largura do mapa em pixels
     */
    private int widthPixels;
    /**
     * Regiões do mapa
     */
    private Rect2[] splitRegions;
    /**
     * Posição do mapa em relação à tela
     */
    private static int offsetX;

    /**
     * Flat row-major grid indexed y * mapColumns + x. The attribute and base arrays below use the
     * same layout.
     */
    private short[] overlayTiles;
    /**
     * Altura de um tile em pixels
     */
    private short tileHeight;
    /**
     * Tiles dentro de regiões do mapa
     */
    private short[][] regionTiles;

    private int firstRow;
    /**
     * Altura do mapa em pixels
     */
    private int heightPixels;

    /**
     * Tile padrão
     */
    private short defaultTile;

    private int endColumn;

    private short[] attributes;
    /**
     * Posição do mapa em relação à tela
     */
    private static int offsetY;

    private short[] baseTiles;

    private int endRow;
    /**
     * Área de atualização da tela
     */
    private Rect2 viewport;

    private short flagsHigh;

    private short[] tileRefs;
    /**
     * Mapa de ajuste do mapa em relação à tela
     */
    private Rect2 clipRegion;

    /**
     * Null when the stream holds no pairs or after clearTileRemap.
     */
    private HashMap<Short, Short> tileRemap;
    /**
     * Terceiro conjunto de flags
     */
    private short extraFlags;
    /**
     * Tiles
     */
    private TileRenderer[] tileRenderers;

    /**
     * Posição da câmera na horizontal
     */
    private static int cameraX;
    /**
     * Posição da câmera na vertical
     */
    private static int cameraY;
    /**
     * Largura da janela de exibição
     */
    private static int viewWidth;
    /**
     * Altura da janela de exibição
     */
    private static int viewHeight;

    private static Sizable renderer;
    /**
     * Posição da câmera
     */
    private static int savedCameraX;
    /**
     * Posição da câmera
     */
    private static int savedCameraY;

    /**
     * Altura da legenda no rodapé
     */
    private static short bottomHeight;
    /**
     * Direção de movimento da câmera
     */
    private static byte moveMode;
    /**
     * Metade da largura da área de exibição
     */
    private static int halfWidth;
    /**
     * Metade da altura da área de exibição
     */
    private static int halfHeight;
    /**
     * Tremor da tela
     */
    private static short shakeOffset;
    /**
     * Contador de tremer a tela
     */
    private static short shakeDecay;
    /**
     * Passo de tremer a tela
     */
    private static short shakeStep;
    /**
     * Interval do tremer a tela
     */
    private static short shakeInterval;
    /**
     * Posição na tela
     */
    private static double left;
    /**
     * Posição na tela
     */
    private static double top;

    /**
     * Construtor
     * @param tileRenderers Tiles
     */
    protected TileMap(TileRenderer[] tileRenderers) {
        this.tileRenderers = tileRenderers;
    }

    /**
     * Renderiza os tiles amarrados
     * @param gfx Graphics.
     * @param x Posição de início da tela
     * @param y Posição de início da tela
     */
    private void renderTiles(Renderer gfx, int x, int y) {
        gfx.drawRect(0, 0, viewWidth, viewHeight);
        // Keeps the sub-tile part of the scroll so tiles shift smoothly between whole-tile steps.
        // With tileWidth 16 and x 40, draw starts at column 2 and xhack is -8, so that column is
        // drawn 8 pixels left of offsetX.
        int xhack = -(x % tileWidth);
        int yhack = -(y % tileHeight);
        // Rows outside the map are skipped. Negative rows continue and rows past mapRows break,
        // because later rows only get larger. Columns below follow the same rule.
        for (int rowIndex = this.firstRow; rowIndex < this.endRow; ++rowIndex) {
            if (rowIndex < 0) {
                continue;
            }
            if (rowIndex >= mapRows) break;
            int tileRow = rowIndex * mapColumns;
            for (int colIndex = this.firstColumn; colIndex < this.endColumn; ++colIndex) {
                if (colIndex < 0) {
                    continue;
                }
                if (colIndex >= mapColumns) break;
                int mapIndex = tileRow + colIndex;
                // Each base tile id selects a triple in tileRefs: tileset index, frame and flags.
                // Id 5 reads entries 15, 16 and 17.
                int tileIndex = baseTiles[mapIndex] * 3;
                short tilesetIndex = tileRefs[tileIndex];
                short frameIndex = tileRefs[tileIndex + 1];
                short flags = tileRefs[tileIndex + 2];
                int screenX = (colIndex - this.firstColumn) * tileWidth + xhack + offsetX;
                int screenY = (rowIndex - this.firstRow) * tileHeight + yhack + offsetY;
                // A tileset index of -1 marks an empty cell, and nothing is drawn for it.
                if (tilesetIndex != -1) {
                    tileRenderers[tilesetIndex].drawTile(gfx, frameIndex, screenX, screenY, 0, flags,
                            1, 1, 0, 0, 0, (byte)0xFF);
                }
            }
        }
        gfx.begin();
    }

    /**
     * Altera o centro da tela em relação à posição esquerda
     * @param p Posição do centro em pixels
     */
    public static void setLeft(short p) {
        TileMap.left = p;
    }

    /**
     * Altera o centro da tela em relação à posição superior
     * @param p Posição do centro em pixels
     */
    public static void setTop(short p) {
        TileMap.top = p;
    }

    /**
     * Ajusta a câmera no mapa.
     */
    private void updateCamera(int newCamX, int newCamY) {
        int clipX = 0;
        int clipY = 0;
        int mapWidth;
        int mapHeight;
        // The clip region limits the usable width or height only on an axis where the map is
        // larger than the view. Its origin is then added to the camera position.
        if (clipRegion != null) {
            if ((mapWidth = widthPixels) > viewWidth) {
                int width = clipRegion.width;
                mapWidth = (mapWidth > width) ? width : mapWidth;
                clipX = clipRegion.x;
            }
            if ((mapHeight = heightPixels) > viewHeight) {
                int height = clipRegion.height;
                mapHeight = (mapHeight > height) ? height : mapHeight;
                clipY = clipRegion.y;
            }
        } else {
            mapWidth = widthPixels;
            mapHeight = heightPixels;
        }
        // A map narrower than the view is centred. With view 320 and map 240, offsetX is 40 and
        // the camera sits at the clip origin.
        if (mapWidth < viewWidth) {
            offsetX = (viewWidth - mapWidth) >> 1;
            cameraX = clipX;
        } else {
            if (newCamX != -1) {
                // The centre is clamped to [half view, map size - half view] so the camera never
                // shows past the edges. With view 320 and map 1000, centre 100 gives cameraX 0 and
                // centre 950 gives cameraX 680.
                if (newCamX < halfWidth) {
                    newCamX = halfWidth;
                } else if (newCamX > mapWidth - halfWidth) {
                    newCamX = mapWidth - halfWidth;
                }
                offsetX = 0;
                cameraX = newCamX - halfWidth + clipX;
            }
        }
        if (mapHeight < viewHeight) {
            offsetY = (viewHeight - mapHeight) >> 1;
            cameraY = clipY;
        } else {
            if (newCamY != -1) {
                if (newCamY < halfHeight) {
                    newCamY = halfHeight;
                } else if (newCamY > mapHeight - halfHeight) {
                    newCamY = mapHeight - halfHeight;
                }
                offsetY = 0;
                cameraY = newCamY - halfHeight + clipY;
            }
        }
    }

    /**
     * @return Limite inferior da câmera
     */
    public static int getCameraBottom() {
        return cameraY + viewHeight;
    }

    /**
     * @return A altura da janela
     */
    public static int getViewHeight() {
        return viewHeight;
    }

    /**
     * Adiciona topo ao cálculo da posição da câmera
     * @param p Deslocamento em pixels
     */
    public static void addTop(float p) {
        TileMap.top += p;
        System.out.println("top = " + top);
    }

    /**
     * @return Posição da câmera na horizontal
     */
    public static int getCameraX() {
        return cameraX;
    }

    /**
     * @return Direção de movimento da câmera
     */
    public static byte getMoveMode() {
        return moveMode;
    }

    /**
     * @return Contador de tremer a tela
     */
    public static short getShakeDecay() {
        return shakeDecay;
    }

    /**
     * @return Tremor da tela
     */
    public static int getShakeOffset() {
        return shakeOffset;
    }

    /**
     * @return Posição da câmera na horizontal
     */
    public static int getSavedCameraX() {
        return savedCameraX;
    }

    /**
     * @return Posição da câmera na vertical
     */
    public static int getSavedCameraY() {
        return savedCameraY;
    }

    /**
     * Adiciona o centro em pixels ao cálculo da posição do mapa
     * @param p Posição em relação a esquerda em pixels
     */
    public static void addLeft(float p) {
        TileMap.left += p;
    }

    /**
     * @return Limite direito da câmera
     */
    public static int getCameraRight() {
        return cameraX + viewWidth;
    }

    /**
     * @return Posição da câmera na vertical
     */
    public static int getCameraY() {
        return cameraY;
    }

    /**
     * @return A largura da janela
     */
    public static int getViewWidth() {
        return viewWidth;
    }

    /**
     * @return Posição do mapa em relação à tela
     */
    public static int getOffsetX() {
        return offsetX;
    }

    /**
     * @return Posição do mapa em relação à tela
     */
    public static int getOffsetY() {
        return offsetY;
    }

    /**
     * @return Posição do lado esquerdo em pixels
     */
    public static short getLeft() {
        return (short)TileMap.left;
    }

    /**
     * @return Posição do topo em pixels
     */
    public static short getTop() {
        return (short)TileMap.top;
    }

    /**
     * @return Altura da legenda no rodapé
     */
    public static short getBottomHeight() {
        return bottomHeight;
    }

    /**
     * Libera os recursos utilizados
     */
    public static void release() {
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }

    /**
     * Atualiza a caixa de exibição
     */
    private void updateViewportRect() {
        // The margin is four tiles for tiles under 32 px and two tiles otherwise, on every side.
        // With 16 px tiles the box is (-64, -64, viewWidth + 128, viewHeight + 128).
        int expandX = tileWidth < 32 ? (this.tileWidth << 2) : (this.tileWidth << 1);
        int expandY = tileHeight < 32 ? (this.tileHeight << 2) : (this.tileHeight << 1);
        this.viewport = new Rect2(-expandX, -expandY, viewWidth + (expandX << 1), viewHeight + (expandY << 1));
    }

    /**
     * Uses the same test that puts moveCamera into panning mode.
     */
    public static boolean isShaking() {
        return shakeOffset > 0 || shakeStep > 0;
    }

    /**
     * Carrega o mapa
     * @param dis Fluxo de entrada
     * @throws Exception erro
     */
    private TileMap readFrom(final DataInputStream dis) throws Exception {
        // The fields are read strictly in stream order, so any reordering breaks loading. The
        // leading int is read and discarded.
        dis.readInt();
        tileWidth = dis.readShort();
        tileHeight = dis.readShort();
        mapColumns = dis.readShort();
        mapRows = dis.readShort();
        int regionX = dis.readShort();
        int regionY = dis.readShort();
        int mapWidth = widthPixels = mapColumns * tileWidth;
        int mapHeight = heightPixels = mapRows * tileHeight;
        // Regions exist only when the grid is not 1×1. They are laid out row by row. With a 2×2
        // grid on a 640×480 map, each region is 320×240 and index 3 starts at (320, 240). Integer
        // division leaves any remainder pixels outside every region.
        if (regionX != 1 || regionY != 1) {
            int regionCount = regionX * regionY;
            regionTiles = new short[regionCount][];
            splitRegions = new Rect2[regionCount];
            int regionWidth = mapWidth / regionX;
            int regionHeight = mapHeight / regionY;
            for (int index = 0; index < regionCount; index++) {
                splitRegions[index] = new Rect2(index % regionX * regionWidth, index / regionX * regionHeight,
                        regionWidth, regionHeight);
            }
        }
        flagsLow = dis.readShort();
        flagsHigh = dis.readShort();
        defaultTile = dis.readShort();
        extraFlags = dis.readShort();
        int tileRemapCount;
        // A count of zero or less leaves tileRemap null. A repeated tile id keeps the last pair
        // read.
        if ((tileRemapCount = dis.readInt()) > 0) {
            tileRemap = new HashMap<>(tileRemapCount);
            short tileId;
            do {
                tileId = dis.readShort();
                short newTileId = dis.readShort();
                tileRemap.put(tileId, newTileId);
            } while (--tileRemapCount > 0);
        }
        // The length is a count of shorts. renderTiles reads them as triples indexed by base tile
        // id × 3.
        this.tileRefs = new short[dis.readInt()];
        int refIndex;
        for (refIndex = 0; refIndex < this.tileRefs.length; refIndex++) {
            this.tileRefs[refIndex] = dis.readShort();
        }
        // The attribute layer is not part of the stream and starts all zero.
        int tileCount = mapRows * mapColumns;
        baseTiles = new short[tileCount];
        overlayTiles = new short[tileCount];
        attributes = new short[tileCount];
        for (refIndex = 0; refIndex < tileCount; refIndex++) {
            baseTiles[refIndex] = dis.readShort();
        }
        // Tilesets must be read before objects, because each MapObject resolves its tileset by
        // index into this array while it reads.
        short tilesetCount = dis.readShort();
        tilesets = new Tileset[tilesetCount];
        for (refIndex = 0; refIndex < tilesetCount; refIndex++) {
            tilesets[refIndex] = new Tileset(this.tileRenderers);
            tilesets[refIndex].read(dis);
        }
        short objectCount = dis.readShort();
        objects = new MapObject[objectCount];
        for (refIndex = 0; refIndex < objectCount; refIndex++) {
            MapObject object = new MapObject(tilesets);
            object.readFrom(dis);
            objects[refIndex] = object;
        }
        // Per-region tile lists follow the objects and appear only when a region grid was created
        // above.
        if (regionTiles != null) {
            for (refIndex = 0; refIndex < regionTiles.length; refIndex++) {
                int regionTileCount = dis.readShort();
                this.regionTiles[refIndex] = new short[regionTileCount];
                for (int regionTileIndex = 0; regionTileIndex < regionTileCount; regionTileIndex++) {
                    regionTiles[refIndex][regionTileIndex] = dis.readShort();
                }
            }
        }
        // The overlay layer comes last in the stream.
        for (refIndex = 0; refIndex < overlayTiles.length; refIndex++) {
            overlayTiles[refIndex] = dis.readShort();
        }
        return this;
    }

    /**
     * Altera a quantidade da passo de tremer a tela
     * @param s Quantidade de passo
     */
    public static void setShakeStep(final short s) {
        TileMap.shakeStep = s;
    }

    /**
     * Altera a quantidade de interval de tremer a tela
     * @param s Quantidade
     */
    public static void setShakeInterval(final short s) {
        TileMap.shakeInterval = s;
    }

    /**
     * Altera a direção de movimento da câmera
     * @param b Código
     */
    public static void setMoveMode(final byte b) {
        TileMap.moveMode = b;
    }

    /**
     * Altera a quantidade do contador de tremer a tela
     * @param s Quantidade do contador
     */
    public static void setShakeDecay(final short s) {
        TileMap.shakeDecay = s;
    }

    /**
     * Altera a quantidade do tremer a tela
     * @param s Quantidade de tremer a tela
     */
    public static void setShakeOffset(final short s) {
        TileMap.shakeOffset = s;
    }

    /**
     * Altera o elemento de um tile
     * @param idx Camada (2: sobreposição, 4: atributos)
     * @param x Coluna em relação o tile específico
     * @param y Linha em relação o tile específico
     * @param tId Identificador do tile
     */
    public void setTileChecked(final byte idx, final int x, final int y, final short tId) {
        // Uses cell coordinates, not pixels. A layer other than 2 or 4 is ignored.
        if (x >= 0 && x < mapColumns && y >= 0 && y < mapRows) {
            int i = y * mapColumns + x;
            switch (idx) {
                case 2: {
                    overlayTiles[i] = tId;
                } break;
                case 4: {
                    if (i > -1 && i < attributes.length) {
                        attributes[i] = tId;
                    }
                } break;
            }
        }
    }

    public void setClipRegion(Rect2 clipRegion) {
        this.clipRegion = clipRegion;
    }

    /**
     * @return Os objetos do mapa
     */
    public MapObject[] getObjects() {
        return objects;
    }

    /**
     * @return A caixa de exibição
     */
    public Rect2 getViewport() {
        return this.viewport;
    }

    /**
     * Limpa as marcações
     */
    public void clearTileRemap() {
        if (tileRemap != null) {
            tileRemap.clear();
        }
        tileRemap = null;
    }

    /**
     * @return Os conjuntos de tiles
     */
    protected Tileset[] getTilesets() {
        return this.tilesets;
    }

    /**
     * @return A altura do mapa em tiles
     */
    public short getMapRows() {
        return mapRows;
    }

    /**
     * Retorna o valor de uma camada na posição em pixels
     * @param idx Camada (2: sobreposição, 4: atributos)
     * @param x Posição
     * @param y Posição
     * @return Identificador do tile
     */
    public short getTileAt(final byte idx, final int x, final int y) {
        // Converts pixels to a cell. Out-of-range indices return 0, and so does any layer other
        // than 2 or 4.
        int mapX = x / tileWidth;
        int mapY = y / tileHeight;
        int i = mapX + (mapY * mapColumns);
        if (i < 0 || i >= baseTiles.length) return 0;
        switch (idx) {
            case 2: {
                return overlayTiles[i];
            }
            case 4: {
                if (i > - 1 && i < attributes.length) {
                    return attributes[i];
                }
            } break;
        }
        return 0;
    }

    /**
     * @param idx Camada (2: sobreposição, 4: atributos)
     * @param mapX Coluna do tile específico
     * @param mapY Linha do tile específico
     * @return Identificador do tile
     */
    public short getTileAtCell(final byte idx, final int mapX, final int mapY) {
        // Out-of-range indices return -1 for layers 2 and 4. Any other layer returns 0.
        int i = mapX + (mapY * mapColumns);
        switch (idx) {
            case 2: {
                if (i > -1 && i < overlayTiles.length) {
                    return overlayTiles[i];
                }
                return -1;
            }
            case 4: {
                if (i > - 1 && i < attributes.length) {
                    return attributes[i];
                }
                return -1;
            }
        }
        return 0;
    }

    /**
     * @return Mapa de ajuste do mapa em relação à tela
     */
    public Rect2 getClipRegion() {
        return clipRegion;
    }

    /**
     * @return As marcações dos tiles
     */
    public HashMap<Short, Short> getTileRemap() {
        return tileRemap;
    }

    /**
     * @param obstacle Códgio de colisão
     * @return Índices em relação ao obstáculo no mapa
     */
    public List<Integer> getTileIndices(byte obstacle) {
        // Indices are flat row-major cell positions (y * mapColumns + x) in ascending order.
        if (tileIndexCache == null) {
            tileIndexCache = new HashMap<>();
        }
        List<Integer> list = tileIndexCache.get(obstacle);
        if (list == null) {
            list = new ArrayList<>();
            for (int i = 0; i < overlayTiles.length; i++) {
                if (overlayTiles[i] == obstacle) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    /**
     * @return Referências à tiles
     */
    protected short[] getTileRefs() {
        return tileRefs;
    }

    /**
     * @return Tiles dentro de regiões do mapa
     */
    public short[][] getRegionTiles() {
        return regionTiles;
    }

    /**
     * @return Regiões do mapa
     */
    public Rect2[] getSplitRegions() {
        return splitRegions;
    }

    @Override
    public void dispose() {
        // Only instance data is cleared. The static camera, shake and view state stay as they are,
        // and the static renderer is released by release().
        tileRefs = null;
        overlayTiles = null;
        attributes = null;
        baseTiles = null;
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    objects[i].dispose();
                    objects[i] = null;
                }
            }
            objects = null;
        }
        if (tilesets != null) {
            for (int i = 0; i < tilesets.length; i++) {
                if (tilesets[i] != null) {
                    tilesets[i].dispose();
                    tilesets[i] = null;
                }
            }
            tilesets = null;
        }
        if (regionTiles != null) {
            for (int i = 0; i < regionTiles.length; i++) {
                regionTiles[i] = null;
            }
            regionTiles = null;
        }
        if (splitRegions != null) {
            for (int i = 0; i < splitRegions.length; i++) {
                splitRegions[i] = null;
            }
            splitRegions = null;
        }
        clipRegion = null;
        viewport = null;
        if (tileIndexCache != null) {
            for (Map.Entry<Byte, List<Integer>> entry : tileIndexCache.entrySet()) {
                entry.getValue().clear();
            }
            tileIndexCache.clear();
            tileIndexCache = null;
        }
    }

    /**
     * Zera o atributo do tile na posição
     * @param x Posição em pixels
     * @param y Posição em pixels
     */
    public void clearAttribute(int x,  int y) {
        // Pixel bounds are checked here, and setTile repeats the check.
        if (x < 0 || x >= this.widthPixels || y < 0 || y >= this.heightPixels) return;
        setTile((byte) 4, x, y, (short)0);
    }

    /**
     * Evento de click (não implementado)
     * @param x Posição
     * @param y Posição
     * @param toggle A alternância
     */
    public void onTouch(int x, int y, boolean toggle) {}

    /**
     * @return Altura de um tile
     */
    public short getTileHeight()
    {
        return tileHeight;
    }

    /**
     * @return Largura de um tile
     */
    public short getTileWidth() {
        return tileWidth;
    }

    /**
     * @return Altura do mapa em pixels
     */
    public int getHeight()
    {
        return heightPixels;
    }

    /**
     * @return Largura do mapa em pixels
     */
    public int getWidth()
    {
        return widthPixels;
    }

    /**
     * Largura do mapa em relação às colunas
     */
    public short getMapColumns()
    {
        return mapColumns;
    }

    /**
     * @return Tile padrão
     */
    public short getDefaultTile() {
        return defaultTile;
    }

    /**
     * Uses the visible window from the last draw call, so it must follow draw with the same x and
     * y. Each cell's attribute value is drawn at the cell centre.
     */
    public void drawDebugValues(Renderer gfx, int x, int y) {
        int xhack = -(x % tileWidth);
        int yhack = -(y % tileHeight);
        for (int rowIndex = this.firstRow; rowIndex < this.endRow; ++rowIndex) {
            if (rowIndex < 0) {
                continue;
            }
            if (rowIndex >= mapRows) break;
            int rowStart = mapColumns * rowIndex;
            for (int colIndex = this.firstColumn; colIndex < this.endColumn; ++colIndex) {
                if (colIndex < 0) {
                    continue;
                }
                if (colIndex >= mapColumns) break;
                int tileId = attributes[rowStart + colIndex];
                int screenX = (colIndex - this.firstColumn) * tileWidth + xhack + offsetX;
                int screenY = (rowIndex - this.firstRow) * tileHeight + yhack + offsetY;
                gfx.setFont(gfx.getDefaultFont());
                gfx.setMatrixMode(0xFFFF0000);
                gfx.drawLabel(String.valueOf(tileId), screenX + (tileWidth >> 1), screenY + (tileHeight >> 1),
                        3);
            }
        }
    }

    /**
     * @return Terceiro conjunto de flags
     */
    public short getExtraFlags() {
        return extraFlags;
    }

    /**
     * @param screenW Largura
     * @param screenH Altura
     * @param btmW Largura da legenda
     * @param topW Largura da linha
     */
    public void resize(int screenW, int screenH, int btmW, int topW) {
        // Shake state is reset. moveMode 0xFF matches no case in moveCamera, so no pan runs until
        // a mode is set.
        shakeOffset = 0;
        shakeDecay = 0;
        shakeStep = 0;
        shakeInterval = 0;
        moveMode = (byte)0xFF;
        bottomHeight = (short) btmW;
        viewWidth = screenW;
        // The usable height excludes the bottom and top bars, and halfHeight is derived from it.
        viewHeight = (screenH - btmW) - topW;
        halfWidth = screenW >> 1;
        halfHeight = viewHeight >> 1;
        // Visible cells are ceil(view / tile) + 1, because a partial scroll exposes one extra
        // column or row. A 320 px width with 16 px tiles gives 21, and 330 px gives 22. The tile
        // size must already be loaded, or the division fails.
        columns = (screenW / tileWidth);
        rows = (viewHeight / tileHeight);
        if ((screenW % tileWidth) != 0) {
            ++columns;
        }
        if ((viewHeight % tileHeight) != 0) {
            ++rows;
        }
        ++columns;
        ++rows;
        // Must run after the tile size and view size are set, because the box depends on both.
        updateViewportRect();
    }

    /**
     * Colunas visíveis
     */
    private static int columns;
    /**
     * Linhas visíveis
     */
    private static int rows;

    /**
     * Salva o estado atual da câmera
     */
    public void saveCamera() {
        savedCameraX = cameraX;
        savedCameraY = cameraY;
    }

    /**
     * Retorna se pode andar, interagir, permanecer ou é uma obstrução
     * @param x Posição em pixels
     * @param y Posição em pixels
     * @param compare Se verifica fundo como obstrução, em comparação com os atributos do cenário
     * @param maxOverlay Maior valor de sobreposição contado como obstáculo
     * @param matchOdd Distingue tiles pares (2) de ímpares (0)
     * @return O tipo de ação
     */
    public byte getMovementType(int x, int y, boolean compare, byte maxOverlay, boolean matchOdd) {
        int i = (x / tileWidth) + (mapColumns * (y / tileHeight));
        // Outside the grid the result is 0. Overlay values from 1 to maxOverlay give 0, or 2 for even
        // values when matchOdd is set. Other cells give 1, unless compare is set and the attribute
        // is 1, which gives 0.
        if (i < 0 || i >= baseTiles.length) return 0;
        short overlay = overlayTiles[i];
        short attr = attributes[i];
        if (overlay >= 1 && overlay <= maxOverlay) {
            if (matchOdd) {
                if (overlay % 2 == 0) {
                    return 2;
                }
                return 0;
            }
            return 0;
        }
        if (!compare) {
            return 1;
        }
        return (attr == 1) ? (byte) 0 : (byte) 1;
    }

    /**
     * Verifica a colisão de um objeto
     * @param x Posição na horizontal em pixels
     * @param y Posição na vertical em pixels
     * @return A colisão
     */
    public int getTileKind(int x, int y) {
        // Outside the grid, or on overlay 1 or 0x7f, the result is 2. Otherwise an attribute of 1
        // gives 4 and anything else gives 1. isBlocked treats the same overlay values as blocking,
        // so the two should stay in sync.
        int i = (x / tileWidth) + (mapColumns * (y / tileHeight));
        if (i < 0 || i >= baseTiles.length) return 2;
        short tileGround = overlayTiles[i];
        short attr = attributes[i];
        if (tileGround != 1 &&
                tileGround != 0x7f) {
            return attr == 1 ? 4 : 1;
        } else {
            return 2;
        }
    }

    /**
     * Verifica se o mapa está bloqueado para um objeto.
     * @param x Posição na horizontal em pixels
     * @param y Posição na vertical em pixels
     * @param checkAttribute Também considera os atributos do tile
     * @return True, se houver algum obstáculo no mapa.
     */
    public boolean isBlocked(int x, int y, boolean checkAttribute) {
        int i = (x / tileWidth) + (mapColumns * (y / tileHeight));
        // Cells outside the grid count as blocked.
        if (i < 0 || i >= baseTiles.length) return true;
        short tileGround = overlayTiles[i];
        short attr = attributes[i];
        if (tileGround == 1 ||
                tileGround == 0x7f) {
            return true;
        } else {
            if (checkAttribute) {
                return attr == 1;
            }
        }
        return false;
    }

    /**
     * Carrega o mapa
     */
    protected TileMap load(String path) throws Exception {
        InputStream is = AssetPath.openAsset(path);
        DataInputStream dis = new DataInputStream(is);
        try {
            readFrom(dis);
        } finally {
            dis.close();
        }
        return this;
    }


    /**
     * Desenha os tiles visíveis a partir da posição indicada
     * @param x Posição em pixels
     * @param y Posição em pixels
     */
    public void draw(Renderer gfx, int x, int y) {
        // resize must have set columns and rows first, or the window is empty. With 16 px tiles, x
        // 40 and 21 columns, columns 2 to 22 are drawn.
        firstColumn = (x / tileWidth);
        firstRow = (y / tileHeight);
        endColumn = firstColumn + columns;
        endRow = firstRow + rows;
        renderTiles(gfx, x, y);
    }

    /**
     * Draws the map objects (the parallax layers) in file order, with the camera at x, y; each
     * call also moves their animations on.
     */
    public void drawObjects(Renderer gfx, int x, int y) {
        for (int i = 0; i < objects.length; i++) {
            objects[i].render(gfx, x, y);
        }
    }

    /**
     * Posiciona a câmera em pontos específicados
     * @param x Posição
     * @param y Posição
     */
    public void moveCamera(int x, int y)
    {
        int clipStartX = 0;
        int clipStartY = 0;
        int clipWidth;
        int clipHeight;
        if (clipRegion != null) {
            clipStartX = clipRegion.x;
            clipStartY = clipRegion.y;
            clipWidth = clipRegion.width;
            clipHeight = clipRegion.height;
        } else {
            clipWidth = widthPixels;
            clipHeight = heightPixels;
        }
        // The previous position is saved before any move, so the saved values always hold the
        // camera from before this call.
        savedCameraX = cameraX;
        savedCameraY = cameraY;
        // While shaking, the x and y arguments are ignored and the camera pans in the moveMode
        // direction. Mode 3 pans right, 1 down, 0 up and 2 left, and each stops at its clip edge.
        // Any other mode does nothing.
        if (shakeOffset > 0 || shakeStep > 0) {
            int i = App.getInstance().frameCount;
            switch (moveMode) {
                case 3: {
                    if (cameraX >= (clipStartX + clipWidth - viewWidth)) {
                        return;
                    }
                    // Every shakeInterval frames the step is added to the offset, so the pan
                    // speeds up. The camera moves only on frames divisible by shakeDecay, and a
                    // value below 1 stops movement. With interval 10, step 1 and decay 2, the
                    // speed grows by 1 every 10 frames and a move happens every second frame.
                    if ((shakeInterval >= 1) && (i % shakeInterval == 0)) {
                        shakeOffset += shakeStep;
                    }
                    if (shakeDecay < 1 || i % shakeDecay != 0) {
                        return;
                    }
                    cameraX += shakeOffset;
                    // Passing -1 for the other axis re-clamps only the moving axis.
                    updateCamera(cameraX + halfWidth, -1);
                } return;
                case 1: {
                    if (cameraY >= (clipStartY + clipHeight - viewHeight)) {
                        return;
                    }
                    if ((shakeInterval >= 1) && (i % shakeInterval == 0)) {
                        shakeOffset += shakeStep;
                    }
                    if (shakeDecay < 1 || i % shakeDecay != 0)
                    {
                        return;
                    }
                    cameraY += shakeOffset;
                    updateCamera(-1, cameraY + halfHeight);
                } return;
                case 0: {
                    if (cameraY <= clipStartY) {
                        return;
                    }
                    if ((shakeInterval >= 1) && (i % shakeInterval == 0)) {
                        shakeOffset += shakeStep;
                    }
                    if (shakeDecay < 1 || i % shakeDecay != 0)
                    {
                        return;
                    }
                    cameraY -= shakeOffset;
                    updateCamera(-1, cameraY + halfHeight);
                } return;
                case 2: {
                    if (cameraX <= clipStartX) {
                        return;
                    }
                    if ((shakeInterval >= 1) && (i % shakeInterval == 0)) {
                        shakeOffset += shakeStep;
                    }
                    if (shakeDecay < 1 || i % shakeDecay != 0) {
                        return;
                    }
                    cameraX -= shakeOffset;
                    updateCamera(cameraX + halfWidth, -1);
                } return;
            }
        } else {
            updateCamera(x, y);
        }
    }

    /**
     * Verifica se a combinação de flags possui uma flag individual
     * @param checkFlag Flag a ser verificada no conjunto
     * @return Verdadeiro se a flag estiver contida no conjunto
     */
    public boolean hasFlag(int checkFlag)
    {
        // The masking with 0xFFFF stops a negative low short from sign-extending into the high
        // half. Low 0x0001 and high 0x0002 form 0x00020001.
        return ((0 | ((flagsLow & 0xFFFF)) | ((flagsHigh << 16) & ~0xFFFF)) & checkFlag) != 0;
    }

    /**
     * Altera o elemento de um tile
     * @param idx Camada (2: sobreposição, 4: atributos)
     * @param x Posição em pixels
     * @param y Posição em pixels
     * @param tId Identificador do tile
     */
    public void setTile(byte idx, int x, int y, short tId) {
        // Pixel bounds are checked first, so the cell index is always inside the grid. A layer
        // other than 2 or 4 is ignored.
        if (x < 0 || x >= widthPixels || y < 0 || y >= heightPixels) return;
        int i = (x / tileWidth) + (mapColumns * (y / tileHeight));
        switch (idx) {
            case 2: {
                overlayTiles[i] = tId;
            } break;
            case 4: {
                if (i > -1 && i < attributes.length) {
                    attributes[i] = tId;
                }
            } break;
        }
    }
}
