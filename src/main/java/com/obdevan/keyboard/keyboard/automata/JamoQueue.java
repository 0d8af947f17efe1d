/*
 * Holds Hangul input as an ordered list of blocks, each a small list of jamo that
 * JamoUtil.composeBlock turns into one syllable, and keeps a composed string in step with them.
 * Every mutating method ends by calling rebuildComposing, which recomposes the whole string from
 * all blocks. The last block is the one being edited; a new block is started with addNewBlock.
 * Block lists come from a static pool shared by all queues, and removed blocks are cleared and
 * returned to it. getResultAndResizeQueue commits the leading syllables once the queue has more
 * blocks than allowed.
 */
package com.obdevan.keyboard.keyboard.automata;

import java.util.ArrayList;

/**
 * 자모를 블록 단위로 관리하며, 블록들을 조합한 합성 문자열을 유지하는 큐.
 */
public class JamoQueue {
    /**
     * After construction this holds at least one block, so lastBlock can always read the final
     * element; only the last block is edited.
     */
    public ArrayList<ArrayList<Jamo>> blocks = new ArrayList<ArrayList<Jamo>>(12);
    /**
     * Derived from blocks. Code that edits blocks directly must call rebuildComposing afterwards,
     * or this text goes out of date.
     */
    public StringBuilder composing = new StringBuilder();

    public JamoQueue() {
        clear();
    }

    /**
     * 더 이상 사용하지 않는 블록을 재사용하기 위한 풀.
     */
    public static ArrayList<ArrayList<Jamo>> blockPool = new ArrayList<ArrayList<Jamo>>(12);

    /**
     * The block is cleared before pooling, so the next obtainBlock caller gets an empty list. The
     * caller must no longer hold a reference to it.
     */
    public static synchronized void recycleBlock(ArrayList<Jamo> block) {
        if (block == null) return;
        block.clear();
        blockPool.add(block);
    }

    /**
     * 풀에서 블록을 꺼낸다. 풀이 비어 있으면 10개를 새로 채운다.
     */
    public static synchronized ArrayList<Jamo> obtainBlock() {
        if (blockPool.size() < 1) {
            for (int i = 0; i < 10; i++) {
                blockPool.add(new ArrayList<Jamo>(4));
            }
            System.out.println("Queue size increased..");
        }
        // The block is taken from the end of the pool, so removing it does not shift the other
        // entries.
        int ls = blockPool.size() - 1;
        ArrayList<Jamo> ret = blockPool.get(ls);
        blockPool.remove(ls);
        return ret;
    }

    public final void rebuildComposing() {
        composing.setLength(0);
        for (int i = 0, size = blocks.size(); i < size; i++) {
            ArrayList<Jamo> jamos = blocks.get(i);
            // Empty blocks add nothing, and a block that composes to 0 is skipped. Because of
            // this, composing can be shorter than the number of blocks.
            if (jamos.size() <= 0) continue;
            char ch = JamoUtil.composeBlock(jamos);
            if (ch != 0) composing.append(ch);
        }
    }

    public void addNewBlock() {
        // Does nothing while the last block is empty, so this method never stacks two empty
        // blocks.
        if (lastBlock().size() < 1) return;
        blocks.add(obtainBlock());
    }

    public void append(Jamo cho, Jamo jung) {
        ArrayList<Jamo> blk = lastBlock();
        if (cho != null) blk.add(cho);
        if (jung != null) blk.add(jung);
        rebuildComposing();
    }

    public final ArrayList<Jamo> lastBlock() {
        ArrayList<Jamo> ret = blocks.get(blocks.size() - 1);
        return ret;
    }

    /**
     * 큐를 비운다.
     */
    public void clear() {
        clearAndSet(null);
    }

    /**
     * 블록을 하나만 남기고, 그 블록을 jamo 로 채운다.
     */
    public void clearAndSet(Jamo jamo) {
        int ls = blocks.size();
        if (ls > 1) {
            // Blocks are removed from the end down to index 1, so block 0 stays in place and is
            // reused by resetLastBlock.
            for (int i = ls - 1; i > 0; i--) {
                ArrayList<Jamo> block = blocks.get(i);
                blocks.remove(i);
                recycleBlock(block);
            }
        } else if (ls == 0) {
            blocks.add(obtainBlock());
        }
        resetLastBlock(jamo);
    }

    public ArrayList<Jamo> getBlockAt(int pos) {
        return blocks.get(pos);
    }

    public int getBlockCount() {
        int ls = blocks.size();
        // Example: blocks [[ㄱ,ㅏ],[]] gives 2 - 1 = 1.
        if (lastBlock().size() < 1) return ls - 1; // 비어 있는 마지막 블록은 세지 않는다.
        return ls;
    }

    public String getComposing() {
        return composing.toString();
    }

    public Jamo getLast() {
        ArrayList<Jamo> blk = lastBlock();
        int s = blk.size();
        if (s > 0) return blk.get(s - 1);
        else return null;
    }

    /**
     * 블록 수가 maxBlocks 를 넘으면 앞쪽 블록들을 확정 텍스트로 떼어낸다.
     */
    public AutomataResult getResultAndResizeQueue(AutomataResult result, int maxBlocks) {
        int current = blocks.size();
        if (current <= maxBlocks) {
            // When the queue is within the limit, nothing is committed and committed text is null.
            result.set(null, getComposing());
            return result;
        } else {
            // Example: 5 blocks with maxBlocks 3 gives removeCount 2. The first two characters of
            // composing are committed, and blocks 0 and 1 are recycled.
            int removeCount = (current - maxBlocks);
            String committed = getComposing().toString().substring(0, removeCount); // 확정되는 글자

            // 앞쪽 블록을 제거하고 다시 합성한다.
            for (int i = 0; i < removeCount; i++) {
                // The index is always 0 because each removal shifts the next block to the front.
                ArrayList<Jamo> block = blocks.get(0); // 첫 번째 블록을 가져옵니다.
                recycleBlock(block);
                blocks.remove(0);
            }
            rebuildComposing();
            result.set(committed, getComposing());
            return result;
        }
    }


    public boolean isComposing() {
        return composing.length() > 0;
    }

    /**
     * 마지막 블록이 비어 있으면 제거한다.
     */
    public void removeEmptyBlock() {
        int size = blocks.size();
        // The only block is kept even when it is empty, so that lastBlock stays valid.
        if (size > 1) {
            ArrayList<Jamo> block = blocks.get(size - 1);
            if (block != null && block.size() < 1) blocks.remove(size - 1);
        }
    }

    /**
     * 마지막 자모를 제거한다.
     */
    public void removeLast() {
        replaceLast(null);
    }

    /**
     * 마지막 블록을 삭제한다.
     */
    public boolean removeLastBlock() {
        int ls = blocks.size();
        // With no blocks there is nothing to remove, and false is returned.
        if (ls < 1) return false;
        if (ls == 1) { // 블록이 하나뿐이면 제거하지 않고 비운다.
            ArrayList<Jamo> block = blocks.get(0);
            if (block.size() > 0) {
                block.clear();
                rebuildComposing();
                return true;
            }
            return false;
        } else {
            ArrayList<Jamo> block = blocks.get(ls - 1);
            recycleBlock(block);
            blocks.remove(ls - 1);
            rebuildComposing();
            return true;
        }
    }

    /**
     * 마지막 자모를 교체한다.
     */
    public void replaceLast(Jamo jamo) {
        ArrayList<Jamo> block = lastBlock();
        int ls = block.size();
        // On an empty last block nothing is removed, so the jamo is simply appended. A null jamo
        // then leaves the block empty.
        if (ls > 0) block.remove(ls - 1);
        if (jamo != null) append(jamo);
        rebuildComposing();
    }

    /**
     * 마지막 블록을 비우고 jamo 로 채운다.
     */
    public void resetLastBlock(Jamo jamo) {
        ArrayList<Jamo> blk = lastBlock();
        blk.clear();
        // A null jamo leaves the last block empty; clear() uses this.
        if (jamo != null) blk.add(jamo);
        rebuildComposing();
    }

    /**
     * 마지막 블록에 자모를 추가한다.
     */
    public void append(Jamo last) {
        ArrayList<Jamo> blk = lastBlock();
        if (last != null) blk.add(last);
        rebuildComposing();
    }
}
