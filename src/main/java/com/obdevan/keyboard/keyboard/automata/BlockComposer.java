/*
 * Keeps the syllables being typed as blocks, each an ArrayList of HangulJamo, and rebuilds
 * composing from them after every change, one character per non-empty block via
 * HangulUtil.blockToChar. The constructor's clear leaves exactly one empty block, and clear,
 * removeLastBlock and removeEmptyBlock each leave at least one, since currentBlock reads the last
 * block. Block lists are drawn from and returned to a static pool shared by all instances, guarded
 * by synchronized methods.
 */
package com.obdevan.keyboard.keyboard.automata;

import java.util.ArrayList;

public class BlockComposer {

    /**
     * Static, so every composer shares these spare block lists.
     */
    public static ArrayList listPool = new ArrayList(12);

    public ArrayList blocks = new ArrayList(12);

    public StringBuilder composing = new StringBuilder();

    public BlockComposer() {
        clear();
    }

    public static synchronized void recycle(ArrayList list) {
        if(list!=null) {
            list.clear();
            listPool.add(list);
        }
    }

    public static synchronized ArrayList obtainList() {
        // An empty pool is refilled with ten lists of capacity 4, so the next nine takes need no
        // allocation.
        if(listPool.size() < 1) {
            for(int ii=0; ii<10; ++ii) {
                listPool.add(new ArrayList(4));
            }
            System.out.println("Queue size increased..");
        }
        // Taking from the end means the removal shifts nothing.
        ArrayList list = (ArrayList) listPool.get(listPool.size() - 1);
        listPool.remove(listPool.size() - 1);
        return list;
    }

    public final void updateComposing() {
        composing.setLength(0);
        int lim = blocks.size();

        for(int ii=0; ii<lim; ++ii) {
            ArrayList block = (ArrayList)blocks.get(ii);
            // Empty blocks and blocks that yield 0 add nothing, so composing can be shorter than
            // the block count.
            if(block.size()>0) {
                char c = HangulUtil.blockToChar(block);
                if(c!=0) {
                    composing.append(c);
                }
            }
        }
    }

    /**
     * A new block opens only after the current one holds a jamo, so repeated calls never stack
     * empty blocks at the end.
     */
    public void addNewBlock() {
        ArrayList list = currentBlock();
        if(list.size()<1) return;
        blocks.add(obtainList());
    }

    public void append(HangulJamo jamo) {
        ArrayList list = currentBlock();
        if(jamo!=null) list.add(jamo);
        updateComposing();
    }

    public void append(HangulJamo jamo1, HangulJamo jamo2) {
        ArrayList list = currentBlock();
        if(jamo1!=null) list.add(jamo1);
        if(jamo2!=null) list.add(jamo2);
        updateComposing();
    }

    /**
     * Expects at least one block; with none, get(-1) throws.
     */
    public final ArrayList currentBlock() {
        int lastIdx = blocks.size() - 1;
        return (ArrayList)blocks.get(lastIdx);
    }

    public void clear() {
        clearAndSet(null);
    }

    public void clearAndSet(HangulJamo jamo) {
        int lastIdx = blocks.size() - 1;
        // Removing from the tail down to index 1 keeps the indices still to visit stable; block 0
        // is kept and reused instead of recycled.
        for(int ii=lastIdx; ii>0; --ii) {
            ArrayList list = (ArrayList)blocks.get(ii);
            blocks.remove(ii);
            recycle(list);
        }
        if(blocks.size()==0) {
            blocks.add(obtainList());
        }
        resetLastBlock(jamo);
    }

    public ArrayList<HangulJamo> getBlockAt(int n) {
        return (ArrayList<HangulJamo>)blocks.get(n);
    }

    public int getBlockCount() {
        int count = blocks.size();

        ArrayList list = currentBlock();
        // A trailing empty block left by addNewBlock is not counted, e.g. two filled blocks plus
        // an empty one give 2.
        if(list.size()<1) count -= 1;
        return count;
    }

    public String getComposing() {
        return composing.toString();
    }

    public HangulJamo getLast() {
        ArrayList list = currentBlock();
        if(list.size()>0) {
            return (HangulJamo)list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Example: three blocks with queueSize 1 give checkSize 2; the first two characters of
     * composing become the prefix, the two oldest blocks return to the pool, and result gets the
     * prefix and the rebuilt text of the remaining block.
     */
    public AutomataResult getResultAndResizeQueue(AutomataResult result, int queueSize) {
        int count = blocks.size();

        if(count<=queueSize) {
            result.set(null, getComposing());
        } else {
            int checkSize = count - queueSize;
            String prefix = getComposing().toString().substring(0 , checkSize);
            for(int ii=0; ii<checkSize; ++ii) {
                ArrayList list = (ArrayList) blocks.get(0);
                recycle(list);
                blocks.remove(0);
            }
            updateComposing();
            result.set(prefix, getComposing());
        }

        return result;
    }

    public boolean isComposing() {
        return composing.length()>0;
    }

    public void removeEmptyBlock() {
        int count = blocks.size();
        if(count<2) return;
        ArrayList lastList = (ArrayList)blocks.get(count - 1);
        if(lastList!=null && lastList.size()<1) {
            blocks.remove(count - 1);
        }
    }

    public void removeLast() {
        replaceLast(null);
    }

    public boolean removeLastBlock() {
        int sizeBlocks = blocks.size();
        if(sizeBlocks<1) return false;

        // A lone block is emptied rather than removed, returning false if it was already empty.
        if(sizeBlocks==1) {
            ArrayList list = (ArrayList)blocks.get(0);
            if(list.size()>0) {
                list.clear();
                updateComposing();
                return true;
            }
            return false;
        } else {
            recycle((ArrayList)blocks.get(sizeBlocks - 1));
            blocks.remove(sizeBlocks - 1);
            updateComposing();
            return true;
        }
    }

    /**
     * With a null jamo only the removal happens, which is how removeLast works.
     */
    public void replaceLast(HangulJamo jamo) {
        ArrayList list = currentBlock();
        int len = list.size();
        if(len>0) {
            list.remove(len - 1);
        }
        if(jamo!=null) {
            append(jamo);
        }
        updateComposing();
    }


    public void resetLastBlock(HangulJamo jamo) {
        ArrayList list = currentBlock();
        list.clear();
        if(jamo!=null) {
            list.add(jamo);
        }
        updateComposing();
    }

}
