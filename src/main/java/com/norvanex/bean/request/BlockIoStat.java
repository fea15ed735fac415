/*
 * Mutable record of block I/O figures in two parallel groups, read and write, each with a count, a
 * flow and a spent value held as long. Values start at 0, and each setter stores its argument
 * unchanged, negatives included. The class has only the implicit no-argument constructor.
 */
package com.norvanex.bean.request;

public class BlockIoStat
{
    private long read_count;

    private long read_flow;

    private long read_spent;

    private long write_count;

    private long write_flow;

    private long write_spent;

    public long getRead_count()
    {
        return read_count;
    }

    public void setRead_count(long read_count)
    {
        this.read_count = read_count;
    }

    public long getRead_flow()
    {
        return read_flow;
    }

    public void setRead_flow(long read_flow)
    {
        this.read_flow = read_flow;
    }

    public long getRead_spent()
    {
        return read_spent;
    }

    public void setRead_spent(long read_spent)
    {
        this.read_spent = read_spent;
    }

    public long getWrite_count()
    {
        return write_count;
    }

    public void setWrite_count(long write_count)
    {
        this.write_count = write_count;
    }

    public long getWrite_flow()
    {
        return write_flow;
    }

    public void setWrite_flow(long write_flow)
    {
        this.write_flow = write_flow;
    }

    public long getWrite_spent()
    {
        return write_spent;
    }

    public void setWrite_spent(long write_spent)
    {
        this.write_spent = write_spent;
    }

    /**
     * Prints all six fields unquoted in declaration order, so a fresh instance gives
     * BlockIoStat{read_count=0, read_flow=0, read_spent=0, write_count=0, write_flow=0,
     * write_spent=0}. PlaySource.toString embeds this text for its block_io_stat field.
     */
    @Override
    public String toString()
    {
        return "BlockIoStat{" +
                "read_count=" + read_count +
                ", read_flow=" + read_flow +
                ", read_spent=" + read_spent +
                ", write_count=" + write_count +
                ", write_flow=" + write_flow +
                ", write_spent=" + write_spent +
                '}';
    }
}
