/*
 * Holds a chart's data binding: a category and series field, an ordered list of chart type names,
 * and for each type the list of values it shows on the primary (Y1) or secondary (Y2) axis. Adding
 * or changing a type runs validation first: the first existing type must be combinable, the type
 * must be allowed on Y2, and the value count must suit the type. It then claims a coordinate code
 * per axis, which getCoordinateInfo later turns into render layers. Every reader treats the first
 * primaryDatasets.size() entries of chartTypes as primary types and the rest as secondary. The
 * whole state round-trips through a comma-separated string, and the goto-detail field tables use a
 * separate key=list string format.
 */
package chart;

import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.JStringToolKit;
import jet.util.StringToolKit;

public class ChartDefinition
{
    /**
     * First token written by writeToString; readFromString reads it without checking it.
     */
    public static String Magic = "ChartDefinition";

    /**
     * Written as the second token; 0x101 is 257, and readFromString reads any stored version below
     * 257 as the older format where each value is a bare name.
     */
    public static int version = 0x101;

    /**
     * Serialized as a 0/1 presence flag followed by the value, with null written as NULL_MARKER.
     */
    private String category;

    /**
     * While non-null, validateValues refuses any type of primitive code 10.
     */
    private String series;

    // - array list of Type.(chart type)
    private List chartTypes;

    /**
     * Maps each primary type name to its List of ShowValueInfo, or to null when the type was added
     * without values; its size is also the count of leading chartTypes entries read as primary.
     */
    private Map primaryDatasets;

    /**
     * Same shape as primaryDatasets for Y2 types, whose names follow the primary ones in
     * chartTypes.
     */
    private Map secondaryDatasets;

    /**
     * Coordinate code claimed by the primary axis, as produced by coordinateOf; 0 means none is
     * set yet, and bit 0x100 is the 3d flag read by is3DEffect.
     */
    private int primaryCoordinate = 0;

    /**
     * Coordinate code of the secondary axis; codes 4 to 7, 257 and 258 force it back to 0 when
     * they take the primary axis.
     */
    private int secondaryCoordinate = 0;

    /**
     * Regex for an escaped comma: a caret, escaped because replaceAll reads it as a metacharacter,
     * then the comma's hex code; used as a replacement string the backslash is dropped, so
     * escapeValue writes a plain caret.
     */
    private static final String ESCAPED_COMMA = "\\^" + Integer.toHexString(',');

    /**
     * Token standing for a null value in the serialized string: a caret followed by 0.
     */
    private static final String NULL_MARKER = "^" + Integer.toHexString(0);

    /**
     * Written and read as true/false by writeToString and readFromString.
     */
    private boolean detail;

    /**
     * Not part of writeToString, so getCopyInstance copies it separately.
     */
    private boolean bvData;

    /**
     * Semicolon-separated integers such as 0;0;1; changeType reads its first three parts, and
     * writeToString appends it only when a type named Bullet 2-D is present.
     */
    private String dataSplitSize;

    /**
     * Set by addTypeWithValues and changeType from the type code, and by readFromString, which
     * only ever sets it to true when a stored type name contains donut.
     */
    private boolean donutType;

    public ChartDefinition()
    {
        // Starts with no category and no series.
        this(null, null);
    }

    public ChartDefinition(String cat, String ser)
    {
        // Both coordinates keep their initial 0, so the first added type may claim any coordinate.
        this.category = cat;
        this.series = ser;
        this.primaryDatasets = new HashMap();
        this.secondaryDatasets = new HashMap();
        this.chartTypes = new ArrayList();
    }

    /**
     * Adds a type with no values at index, or appends it when index is -1. The checks run in
     * order: duplicate on the chosen axis, then the combinability of the first existing type, then
     * Y2 eligibility, then coordinate assignment. A failing check throws IllegalArgumentException
     * before chartTypes or the axis map change.
     */
    public void addType(String chartType, boolean useY2Axis, int index)
    {
        if (useY2Axis && secondaryDatasets.containsKey(chartType))
            throw new IllegalArgumentException(
                    "The Chart type has been existed in secondary axis!");
        else if (!useY2Axis && primaryDatasets.containsKey(chartType))
            throw new IllegalArgumentException(
                    "The Chart type has been existed in primary axis!");

        // Only the first entry of chartTypes is checked, so a chart whose first type is not
        // combinable takes no second type.
        validatePreviousType();

        // - valifity checking.
        int type = ChartPropertyValues.mapTypeFromStrToInt(chartType);
        // - validity checking property.
        if (useY2Axis)
        {
            canRelyAxisY2(type);
        }

        // Throws when the new type's coordinate clashes with what the axes already hold; a
        // coordinate is written only when the check passes.
        assignCoordinate(type, useY2Axis);
        // - set type, and nullify the coordinate info.
        if (index == -1)
            chartTypes.add(chartType);
        else
            chartTypes.add(index, chartType);

        // The null value marks a type without values; every reader skips it or counts it as 0.
        if (useY2Axis)
            secondaryDatasets.put(chartType, null);
        else
            primaryDatasets.put(chartType, null);
    }

    public void addType(String type, boolean useY2Axis)
    {
        // Appends at the end of chartTypes.
        addType(type, useY2Axis, -1);
    }

    public void addType(String type, List values, boolean useY2Axis)
    {
        // Appends at the end of chartTypes; values holds String[] rows.
        addType(type, values, useY2Axis, -1);
    }

    /**
     * Each element of values must be a String[] of {type, fieldName, name}; the rows become
     * ShowValueInfo objects before any check.
     */
    public void addType(String chartType, List values, boolean useY2Axis, int index)
    {
        addTypeWithValues(chartType, fromStringArrays(values), useY2Axis, index);
    }

    /**
     * Shared path for adding a type with values; the list is stored as given, so the caller's list
     * becomes the definition's own.
     */
    private void addTypeWithValues(String type, List values, boolean useY2Axis, int index)
    {
        // A type already on this axis keeps its place and coordinate: the values it has (none when
        // it was added without values) are followed by the new ones.
        if (useY2Axis)
        {
            if (this.secondaryDatasets.containsKey(type))
            {
                // Example: an existing type holding [a] given new values [b, c] ends with [a, b,
                // c], which is validated as a whole.
                if (secondaryDatasets.get(type) != null)
                    values.addAll(0, (List) secondaryDatasets.get(type));
                // On this path index and the Y2 and coordinate checks are not applied; the type
                // keeps its slot in chartTypes.
                addValuesToExistType2(type, values, useY2Axis);
                return;
            }
        }
        else
        {
            if (this.primaryDatasets.containsKey(type))
            {
                if (primaryDatasets.get(type) != null)
                    values.addAll(0, (List) primaryDatasets.get(type));
                addValuesToExistType2(type, values, useY2Axis);
                return;
            }
        }
        validatePreviousType();

        // - valifity checking.
        int t = ChartPropertyValues.mapTypeFromStrToInt(type);
        // The type code is compared with the entry at BUILTINTYPES[4][2]; any other type sets
        // donutType back to false.
        donutType = (t == ChartTypeInfo.BUILTINTYPES[4][2]);
        // - validity checking property.

        validateValues(t, values);
        if (useY2Axis)
        {
            canRelyAxisY2(t);
        }
        assignCoordinate(t, useY2Axis);
        // - set type, and nullify the coordinate info.
        if (index == -1)
            chartTypes.add(type);
        else
            chartTypes.add(index, type);

        if (useY2Axis)
            secondaryDatasets.put(type, values);
        else
            primaryDatasets.put(type, values);
    }

    /**
     * Replaces oldType with toType on one axis, in the same slot of chartTypes and keeping its
     * values where they fit. Checks on the target run before removal, so a failing check leaves
     * the old type in place. Moving into or out of primitive code 11 trims the values and rewrites
     * dataSplitSize.
     */
    public void changeType(String oldType, String toType, boolean useY2Axis)
    {

        List values = null;
        if (useY2Axis)
            values = (List) secondaryDatasets.get(oldType);
        else
            values = (List) primaryDatasets.get(oldType);
        // With one type removeType clears the axis coordinate, so addType assigns it afresh. With
        // two or more, prepareCoordinate checks the target against the current coordinates while
        // the old type is still present.
        if (chartTypes.size() >= 2)
            prepareCoordinate(toType, useY2Axis);

        // Values are checked against the target type before removal; a null or empty list skips
        // the check.
        if (values != null && values.size() > 0)
        {
            int t = ChartPropertyValues.mapTypeFromStrToInt(toType);
            donutType = (t == ChartTypeInfo.BUILTINTYPES[4][2]);
            validateValues(t, values);
        }
        // Y2 uses lastIndexOf to match removeType, since primary names come first and the same
        // name can sit on both axes.
        int index = -1;
        if (useY2Axis)
            index = chartTypes.lastIndexOf(oldType);
        else
            index = chartTypes.indexOf(oldType);
        removeType(oldType, useY2Axis);
       
        
        int toTypeId = ChartPropertyValues.mapTypeFromStrToInt(toType);
        int effect = ChartTypeInfo.getEffect(toTypeId);
        int prim = ChartTypeInfo.getPrimType(toTypeId);
        // Changing into code 11 from another code, without effect 4096, keeps only the first value
        // and sets dataSplitSize to 0;0;1.
        if (prim == 11)
        {
            prim = ChartTypeInfo.getPrimType(ChartPropertyValues.mapTypeFromStrToInt(oldType));
            if (effect != 4096 && prim != 11 && values != null)
            {
                // - if there're more than 1 type, keep only the first type data.
                int count = values.size();
                dataSplitSize = "0;0;1";
                // Removing from the end keeps the lower indices valid; for [a, b, c] it removes
                // index 2 then 1, leaving [a].
                for (int i = count - 1; i > 0; i--)
                {
                    values.remove(i);
                }
            }
        }
        else
        {
            // Changing out of code 11 drops leading values counted by the first two split sizes.
            // With 1;2;3 and six values, the first loop removes index 0, the second removes
            // indices 1 and 0 of the rest, leaving three values and 0;0;3.
            prim = ChartTypeInfo.getPrimType(ChartPropertyValues.mapTypeFromStrToInt(oldType));
            if (effect != 4096 && prim == 11 && dataSplitSize != null && values != null)
            {
                // Each part must parse as an int and at least three parts are needed, or parseInt
                // or the array access throws.
                String[] splitParts = dataSplitSize.split( ";" );
                int partCount = splitParts.length;
                int[] splitSizes = new int[partCount];
                for (int i = 0; i < partCount; i++)
                    splitSizes[i] = Integer.parseInt( splitParts[i] );
                for (int i = splitSizes[0] - 1; i >= 0; i--)
                {
                    values.remove(i);
                }
                for (int i = splitSizes[1] - 1; i >= 0; i--)
                {
                    values.remove(i);
                }
                dataSplitSize = "0;0";
                dataSplitSize += ";" + splitSizes[2];

            }
        }
        // A null or emptied list goes through addType, which stores null values; otherwise
        // addTypeWithValues reinserts the list at the recorded slot.
        if (values == null || values.size() == 0)
            addType(toType, useY2Axis, index);
        else
            addTypeWithValues(toType, values, useY2Axis, index);
    }

    /**
     * Lets the target type claim a coordinate during a type change. When the axis holds only the
     * type being replaced, its coordinate is first cleared so any code fits. Otherwise the target
     * must fit the code already held.
     */
    private void prepareCoordinate(String type, boolean useY2Axis)
    {
        int t = ChartPropertyValues.mapTypeFromStrToInt(type);
        // - try to nullify axis info, if this type can be applied depend on
        // the type.
        if (useY2Axis)
        {
            if (secondaryDatasets.size() == 1)
                secondaryCoordinate = 0;
        }
        else
        {
            if (primaryDatasets.size() == 1)
                primaryCoordinate = 0;
        }
        assignCoordinate(t, useY2Axis);
    }

    /**
     * Removes the type from its axis map and one entry from chartTypes. An axis left empty gets
     * coordinate 0, so a later type may pick a different coordinate.
     */
    public void removeType(String type, boolean useY2Axis)
    {
        int index = -1;
        if (useY2Axis)
        {
            // Y2 searches from the end and Y1 from the start: primary names come first, so with
            // one name on both axes each call removes its own axis's entry.
            index = chartTypes.lastIndexOf(type);
            secondaryDatasets.remove(type);
            if (secondaryDatasets.size() == 0)
                secondaryCoordinate = 0;
        }
        else
        {
            index = chartTypes.indexOf(type);
            primaryDatasets.remove(type);
            if (primaryDatasets.size() == 0)
                primaryCoordinate = 0;
        }
        if (index != -1)
            chartTypes.remove(index);
    }

    /**
     * Throws unless the first type in chartTypes has effect 0 and primitive code 0, 1, 2, 3, 8, 9
     * or 10; an empty list passes.
     */
    private void validatePreviousType()
    {
        if (chartTypes.size() > 0)
        {
            int prevType = ChartPropertyValues.mapTypeFromStrToInt((String) chartTypes.get(0));
            int prevEffect = ChartTypeInfo.getEffect(prevType);
            int prevPrim = ChartTypeInfo.getPrimType(prevType);
            boolean res = prevEffect == 0
                    && (prevPrim == 0 || prevPrim == 1
                            || prevPrim == 2 || prevPrim == 3
                            || prevPrim == 10
                            || prevPrim == 8 || prevPrim == 9);

            if (!res)
            {
                throw new IllegalArgumentException("The previous type can not be comb chart!");
            }
        }
    }

    /**
     * Throws unless the type has effect 0 and a primitive code among 0, 1, 2, 3, 8, 9 and 10, the
     * same set validatePreviousType requires of the first type.
     */
    public void canRelyAxisY2(int type)
    {
        int effect = ChartTypeInfo.getEffect(type);
        int prim = ChartTypeInfo.getPrimType(type);
        boolean valid = effect == 0 // currently no effect
                && (prim == 0 || prim == 1 || prim == 2
                        || prim == 3 || prim == 8
                        || prim == 9 || prim == 10);
        if (!valid)
        {
            throw new IllegalArgumentException("can not set current dataset to Y2 axis.");
        }
    }

    /**
     * Replaces a type's stored values with no validation and no change to chartTypes or
     * coordinates; null stores null, which readers treat as no values.
     */
    public void changeDatasetOrder(String type, List values, boolean useY2Axis)
    {
        if (values == null)
        {
            putDatasets(type, null, useY2Axis);
        }
        else
        {
            putDatasets(type, fromStringArrays(values), useY2Axis);
        }
    }

    private void putDatasets(String type, List values, boolean useY2Axis)
    {
        if (useY2Axis)
            secondaryDatasets.put(type, values);
        else
            primaryDatasets.put(type, values);
    }

    public void addValuesToExistType(String type, List values, boolean useY2Axis)
    {
        // Converts the String[] rows and replaces, not appends to, the stored list.
        addValuesToExistType2(type, fromStringArrays(values), useY2Axis);
    }

    /**
     * Validates the whole list for the type, then replaces the axis entry; it does not check that
     * the type is on that axis or in chartTypes.
     */
    public void addValuesToExistType2(String type, List values, boolean useY2Axis)
    {
        validateValues(ChartPropertyValues.mapTypeFromStrToInt(type), values);
        if (useY2Axis)
            secondaryDatasets.put(type, values);
        else
            primaryDatasets.put(type, values);
    }

    /**
     * Throws IllegalArgumentException carrying errMsg when the value count does not suit the type.
     * Effect 4096 needs exactly one value. Otherwise primitive 8 needs at least 1 and primitive 9
     * at least 2. Primitive 10 allows no series and needs exactly 4, 3 or 2 values for subtypes 0,
     * 256 and 512. Example: a primitive 10 type of subtype 256 given four values fails with the
     * 3-value message.
     */
    private void validateValues(int type, List values)
    {
        int effect = ChartTypeInfo.getEffect(type);
        int prim = ChartTypeInfo.getPrimType(type);
        boolean valid = false;

        String errMsg = null;
        // values must not be null; a null list throws NullPointerException here.
        int valueCount = values.size();
        if (effect == 4096) // - in 3d effect, only one value can be used
        {
            if (valueCount == 1)
            {
                valid = true;
            }
            else
            {
                errMsg = "You must choose only 1 value for current effect 3d type.";
            }

        }
        else
        {
            switch (prim)
            {
                case 8:
                    if (valueCount >= 1)
                    {
                        valid = true;
                    }
                    else
                    {
                        errMsg = "You must choose 1 value at least for current type.";
                    }
                    break;
                case 9:
                    if (valueCount >= 2)
                    {
                        valid = true;
                    }
                    else
                    {
                        errMsg = "You must choose 2 values at least for current type";
                    }
                    break;
                case 10:
                    if (series != null)
                    {
                        errMsg = "You can not add series group for current type";
                    }
                    else
                    {
                        switch (ChartTypeInfo.getSubType(type))
                        {
                            case 0:
                                if (valueCount == 4)
                                {
                                    valid = true;
                                }
                                else
                                {
                                    errMsg = "You must choose only 4 values for current type";
                                }
                                break;
                            case 256:
                                // - check count.
                                if (valueCount == 3)
                                {
                                    valid = true;
                                }
                                else
                                {
                                    errMsg = "You must choose only 3 values for current type";
                                }
                                break;
                            case 512:
                                // - check count.
                                if (valueCount == 2)
                                {
                                    valid = true;
                                }
                                else
                                {
                                    errMsg = "You must choose only 2 values for current type";
                                }
                                break;

                        }
                    }
                    break;
                default:
                    if (valueCount >= 0)
                    {
                        valid = true;
                    }
                    else
                    {
                        errMsg = "You must choose 1 value at least for current type";
                    }
                    break;
            }

        }
        if (!valid)
        {
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Claims the type's coordinate code on the chosen axis, or throws. Codes 1 and 2 are shared:
     * an axis holding 0 or the same code takes them, and both are refused while either axis holds
     * 3. Code 3 needs both axes at 0 or 3. Codes 4 to 7, 257 and 258 need an empty primary
     * coordinate and are always written to primary, clearing secondary, even when useY2Axis is
     * set.
     */
    private void assignCoordinate(int type, boolean useY2Axis)
            throws IllegalArgumentException
    {
        int coord = coordinateOf(type);
        boolean isComplete = false;
        // - check coordinate,
        switch (coord)
        {
            case 1:
                // Example: with primary 1 and secondary 0, a code-1 type on Y2 sets secondary to
                // 1; a code-2 type on Y1 throws instead, since primary is neither 0 nor 2.
                if (primaryCoordinate == 3
                        || secondaryCoordinate == 3)
                {
                    isComplete = false;
                    break;
                }

                if (useY2Axis)
                {
                    if (secondaryCoordinate == 0
                            || secondaryCoordinate == 1)
                    {
                        secondaryCoordinate = 1;
                        isComplete = true;
                    }
                }
                else
                {
                    if (primaryCoordinate == 0
                            || primaryCoordinate == 1)
                    {
                        primaryCoordinate = 1;
                        isComplete = true;
                    }
                }
                break;
            case 2:
                if (primaryCoordinate == 3
                        || secondaryCoordinate == 3)
                {
                    isComplete = false;
                    break;
                }

                if (useY2Axis)
                {
                    if (secondaryCoordinate == 0
                            || secondaryCoordinate == 2)
                    {
                        secondaryCoordinate = 2;
                        isComplete = true;
                    }
                }
                else
                {
                    if (primaryCoordinate == 0
                            || primaryCoordinate == 2)
                    {
                        primaryCoordinate = 2;
                        isComplete = true;
                    }
                    if (isComplete
                            || primaryCoordinate == 2)
                        isComplete = true;
                }
                break;
            case 3:
                // Example: with primary 3 and secondary 0, a code-3 type on Y2 sets secondary to
                // 3.
                if ((primaryCoordinate == 0 || primaryCoordinate == 3)
                        && (secondaryCoordinate == 0 || secondaryCoordinate == 3))
                {
                    if (useY2Axis)
                        secondaryCoordinate = coord;
                    else
                        primaryCoordinate = coord;
                    isComplete = true;
                }
                break;
            case 4:
                if (primaryCoordinate != 0)
                {
                    isComplete = false;
                    break;
                }
                primaryCoordinate = coord;
                secondaryCoordinate = 0;
                isComplete = true;
                break;
            case 5:
                if (primaryCoordinate != 0)
                {
                    isComplete = false;
                    break;
                }
                primaryCoordinate = coord;
                secondaryCoordinate = 0;
                isComplete = true;
                break;
            case 6:
                if (primaryCoordinate != 0)
                {
                    isComplete = false;
                    break;
                }
                primaryCoordinate = coord;
                secondaryCoordinate = 0;
                isComplete = true;
                break;
            case 7:
                if (primaryCoordinate != 0)
                {
                    isComplete = false;
                    break;
                }
                primaryCoordinate = coord;
                secondaryCoordinate = 0;
                isComplete = true;
                break;
            case 257:
            case 258:
                // - 3d coordinates occupy the primary layer only.
                if (primaryCoordinate != 0)
                {
                    isComplete = false;
                    break;
                }
                primaryCoordinate = coord;
                secondaryCoordinate = 0;
                isComplete = true;
                break;
            // Reached by code 0, from a primitive code coordinateOf does not list, and by codes
            // such as 259, where the 3d bit is added to a code with no matching case.
            default:
                // - this should not be done.
                throw new IllegalArgumentException("unknown type, please check!");
        }

        if (!isComplete)
        {
            throw new IllegalArgumentException("incompatible coordinate for this type.");
        }
    }

    // - maps the primitive chart type to a coordinate code, 0x100 marks the 3d effect.
    private int coordinateOf(int type)
    {
        // Example: primitive 1 with effect 4096 gives 2 | 0x100 = 258; primitive 4 without effect
        // gives 5.
        int coord = 0;
        int ef = ChartTypeInfo.getEffect(type);

        // Primitive codes not listed leave coord at 0, which assignCoordinate rejects.
        switch (ChartTypeInfo.getPrimType(type))
        {
            case 0:
            case 2:
            case 3:
            case 7:
            case 10:
                coord = 1;
                break;
            case 1:
                coord = 2;
                break;
            case 4:
                coord = 5;
                break;
            case 5:
                coord = 4;
                break;
            case 6:
                coord = 6;
                break;
            case 8:
            case 9:
                coord = 3;
                break;
            case 11:
                coord = 7;
                break;
        }
        if (ef == 4096)
        {
            coord |= 0x100;
        }
        return coord;
    }

    /**
     * Fills the render info from the two coordinates: a layer is created only for an axis with a
     * nonzero code, and is3DEffect is set only with the primary layer.
     */
    public void getCoordinateInfo(ChartRenderInfo ci)
    {
        if (primaryCoordinate != 0)
        {
            ci.createPrimaryLayer();
            applyCoordinate(ci.primLayer, primaryCoordinate);
            ci.is3DEffect = is3DEffect();
        }
        if (secondaryCoordinate != 0)
        {
            ci.createSecondLayer();
            applyCoordinate(ci.secLayer, secondaryCoordinate);
        }
    }

    /**
     * Translates this class's codes into the layer's coordinate types, which use a different
     * numbering: 5 becomes 0, 6 becomes 5 and 7 becomes 6. Codes 257 and 258 map like 1 and 2,
     * because the 3d flag goes through is3DEffect. Codes 4, 5 and 6 set no cartesian flag, and
     * unknown codes change nothing.
     */
    private void applyCoordinate(ChartRenderInfo.ChartLayerRenderInfo cli, int coord)
    {
        switch (coord)
        {
            case 1:
            case 257:
                cli.setCoordinateType(1);
                cli.setCartesian(true);
                break;
            case 2:
            case 258:
                cli.setCoordinateType(2);
                cli.setCartesian(true);
                break;
            case 3:
                cli.setCoordinateType(3);
                cli.setCartesian(true);
                break;
            case 4:
                cli.setCoordinateType(4);
                break;
            case 5:
                cli.setCoordinateType(0);
                break;
            case 6:
                cli.setCoordinateType(5);
                break;
            case 7:
                cli.setCoordinateType(6);
                cli.setCartesian(true);
                break;
        }
    }

    public boolean is3DEffect()
    {
        // Only codes 257 and 258 carry bit 0x100, and assignCoordinate writes them to the primary
        // coordinate alone.
        return (primaryCoordinate & 0x100) > 0;
    }

    /**
     * Builds one entry per chartTypes slot in order; slots at or past the primary count get axis
     * info 1, following the primary-first order of chartTypes.
     */
    public ChartDataSetInfo[] getChartDataSetInfos()
    {
        ChartDataSetInfo[] dsi = new ChartDataSetInfo[chartTypes.size()];
        for (int i = 0; i < chartTypes.size(); i++)
        {
            // - get corresponding chart data set, and then it's values.
            String type = (String) chartTypes.get(i);
            dsi[i] = new ChartDataSetInfo(ChartPropertyValues.mapTypeFromStrToInt(type));
            if ((i) >= primaryDatasets.size())
            {
                dsi[i].setAxisInfo(1);
            }
        }

        return dsi;
    }

    public List getChartDatasetSequence()
    {
        // Returns the live list, so a caller's edits change the type order and the
        // primary/secondary split.
        return chartTypes;
    }

    /**
     * Collects value names in chartTypes order: a normal value gives its name and every other kind
     * its fieldName. Types with null values add nothing.
     */
    public String[] getFakeDataValueNames()
    {
        List names = new ArrayList();
        // - start making the data.
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values != null)
            {
                for (Iterator childit = values.iterator(); childit.hasNext();)
                {
                    ShowValueInfo info = (ShowValueInfo) childit.next();
                    if (info.type == ChartDefinition.SHOWVALUE_NORMAL)
                    {
                        names.add(info.name);
                    }
                    else if (info.type == ChartDefinition.SHOWVALUE_AVGFIELD)
                    {
                        names.add(info.fieldName);
                    }
                    else
                    { // - total / average / constants ...
                        names.add(info.fieldName);
                    }
                }
            }

        }

        return (String[]) names.toArray(new String[0]);
    }
    
    /**
     * Names of every value except average constants, in type order; the traversal and result are
     * the same as getIndexedValueNames.
     */
    public String[] getIndexedFakeDataValueNames()
    {
        List names = new ArrayList();
        // - start making the data.
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values != null)
            {
                for (Iterator childit = values.iterator(); childit.hasNext();)
                {
                    ShowValueInfo info = (ShowValueInfo) childit.next();
                    if (info.type != ChartDefinition.SHOWVALUE_AVGCONSTANT)
                    {
                        names.add(info.name);
                    }
                }
            }

        }

        return (String[]) names.toArray(new String[0]);
    }
    
    /**
     * Constants are skipped here but counted by getSeparatingIndex, so positions here match its
     * offsets only when no constants are present.
     */
    public String[] getIndexedValueNames()
    {
        List names = new ArrayList();
        // - start making the data.
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values != null)
            {
                for (Iterator childit = values.iterator(); childit.hasNext();)
                {
                    ShowValueInfo info = (ShowValueInfo) childit.next();
                    // skip the constant values
                    if (info.type != ChartDefinition.SHOWVALUE_AVGCONSTANT)
                    {
                        names.add(info.name);
                    }
                }
            }

        }
        return (String[]) names.toArray(new String[0]);
    }
    
    
  
    /**
     * Returns cumulative value counts: seps[i] is where type i's values start in the flat value
     * sequence and seps[i + 1] where they end. Example: types A and B with 2 and 3 values give [0,
     * 2, 5]; a type with null values adds 0.
     */
    public int[] getSeparatingIndex()
    {
        int[] seps = new int[chartTypes.size() + 1];
        seps[0] = 0;
        int primCount = primaryDatasets.size();
        for (int i = 0; i < chartTypes.size(); i++)
        {
            String ct = (String) chartTypes.get(i);
            if (i < primCount)
                seps[i + 1] = seps[i]
                        + (primaryDatasets.get(ct) == null ? 0 : ((List) primaryDatasets.get(ct))
                                .size());
            else
                seps[i + 1] = seps[i]
                        + (secondaryDatasets.get(ct) == null ? 0 : ((List) secondaryDatasets.get(ct))
                                .size());

        }
        return seps;
    }

    /**
     * Writes tokens in this order: magic, version, category flag and value, series flag and value,
     * type count and names, primary count, then per type a value count and serialized values, then
     * both coordinates, detail and, for Bullet 2-D, dataSplitSize. Example: category Region, no
     * series and one primary type T without values give
     * ChartDefinition,257,1,Region,0,^0,1,T,1,0,1,0,false.
     */
    public String writeToString()
    {
        List strList = new ArrayList();
        boolean include2DBullet = false;
        strList.add(Magic);
        strList.add(String.valueOf(version));
        strList.add(category == null ? "0" : "1");
        strList.add(category);
        strList.add(series == null ? "0" : "1");
        strList.add(series);
        strList.add("" + chartTypes.size());
        strList.addAll(chartTypes);
        int primCount = primaryDatasets.size();
        strList.add("" + primCount);
        for (int i = 0; i < chartTypes.size(); i++)
        {
            String type = (String) chartTypes.get(i);
            // Only an exact Bullet 2-D name makes dataSplitSize the final token; readFromString
            // uses the same test to read it back.
            if (type.equals("Bullet 2-D"))
                include2DBullet = true;
            List values = null;
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            // A null list is written as count 0, and readFromString reads count 0 back as null.
            if (values == null)
                strList.add("0");
            else
            {
                strList.add("" + values.size());
                for (Iterator it = values.iterator(); it.hasNext();)
                {
                    ShowValueInfo info = (ShowValueInfo) it.next();
                    strList.add(info.serialize());
                }
            }
        }
        strList.add("" + primaryCoordinate);
        strList.add("" + secondaryCoordinate);
        strList.add(detail + "");
        if (include2DBullet)
            strList.add(dataSplitSize);
        String output = "";
        // Every token is escaped, so a comma inside a name cannot split it and a null becomes
        // NULL_MARKER.
        for (int i = 0; i < strList.size() - 1; i++)
        {
            output += escapeValue((String) strList.get(i)) + ",";
        }
        return output + escapeValue((String) strList.get(strList.size() - 1));
    }

    /**
     * Rebuilds the state from writeToString output, reading tokens in the same order; the magic
     * token and both presence flags are read and ignored, since null travels as NULL_MARKER. Any
     * exception is caught and printed, leaving the fields read so far replaced and the rest
     * unchanged.
     */
    public void readFromString(String input)
    {
        try
        {
            boolean include2DBullet = false;
            StringTokenizer st = new StringTokenizer(input, ",");
            st.nextToken();
            int ver = Integer.parseInt(st.nextToken());
            st.nextToken();
            category = unescapeValue(st.nextToken());
            st.nextToken();
            series = unescapeValue(st.nextToken());
            int typeCount = Integer.parseInt(st.nextToken());
            chartTypes = new ArrayList();
            for (int i = 0; i < typeCount; i++)
            {
                chartTypes.add(unescapeValue(st.nextToken()));
            }
            primaryDatasets = new HashMap();
            secondaryDatasets = new HashMap();

            int primTypeCount = Integer.parseInt(st.nextToken());
            for (int i = 0; i < typeCount; i++)
            {
                String type = (String) chartTypes.get(i);
                if (type.equals("Bullet 2-D"))
                    include2DBullet = true;
                if (type.toLowerCase().indexOf("donut") != -1)
                    donutType = true;

                int valueCount = Integer.parseInt(st.nextToken());
                List values = null;
                if (valueCount == 0)
                {
                    values = null;
                }
                else
                {
                    values = new ArrayList();
                    for (int j = 0; j < valueCount; j++)
                    {
                        ShowValueInfo info = new ShowValueInfo();
                        // Below version 257 each value is a bare name, taken as a normal value
                        // whose fieldName equals its name; newer data holds the
                        // type;fieldName;name form of ShowValueInfo.serialize.
                        if (ver < 257)
                        {
                            info.type = ChartDefinition.SHOWVALUE_NORMAL;
                            info.fieldName = info.name = unescapeValue(st.nextToken());
                        }
                        else
                            info.deserialize(unescapeValue(st.nextToken()));
                        values.add(info);
                    }
                }
                // The first primTypeCount types go to primary and the rest to secondary, following
                // the primary-first order writeToString used.
                if (i < primTypeCount)
                    primaryDatasets.put(type, values);
                else
                    secondaryDatasets.put(type, values);
            }
            primaryCoordinate = Integer.parseInt(st.nextToken());
            secondaryCoordinate = Integer.parseInt(st.nextToken());

            detail = (Boolean.valueOf(st.nextToken())).booleanValue();

            if (include2DBullet)
                dataSplitSize = unescapeValue(st.nextToken());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static final String escapeValue(String s)
    {
        // Replaces every comma with the caret marker, so the result holds no comma for the
        // tokenizer to split on.
        return s == null ? NULL_MARKER : s.replaceAll(",", ESCAPED_COMMA);
    }

    private static final String unescapeValue(String s)
    {
        // Reverses escapeValue, and the exact NULL_MARKER token becomes null; s must be non-null.
        return s.equals(NULL_MARKER) ? null : s.replaceAll(ESCAPED_COMMA, ",");
    }

    public void setDetail(boolean value)
    {
        detail = value;
    }

    public boolean isDetail()
    {
        return detail;
    }

    public String[] getIndexedFieldNames()
    {
        return getIndexedValueNames();
    }

    /**
     * Copies through a writeToString and readFromString round trip, then copies bvData and the two
     * detail tables, which that string does not carry. Hashtable.clone is shallow, so the detail
     * lists are shared with this instance.
     */
    public ChartDefinition getCopyInstance()
    {
        ChartDefinition cd = new ChartDefinition();
        cd.readFromString(writeToString());
        cd.bvData = bvData;
        cd.primaryDetails = (Hashtable) primaryDetails.clone();
        cd.secondaryDetails = (Hashtable) secondaryDetails.clone();
        return cd;
    }

    public Map getY1Datasets()
    {
        // Returns a new map of {type, fieldName, name} String[] rows per Y1 type; null value lists
        // come back as empty Vectors.
        return toPublicDatasets(primaryDatasets);
    }

    public Map getY2Datasets()
    {
        return toPublicDatasets(secondaryDatasets);
    }

    /**
     * Converts each entry's ShowValueInfo list into a new list of fresh arrays, so edits to the
     * result do not reach the stored values.
     */
    private final Map toPublicDatasets(Map datasets)
    {
        Map map = new HashMap(datasets.size());
        List rebuildvalues = null;
        for (Iterator it = datasets.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            List value = (List) entry.getValue();
            if (value == null)
                rebuildvalues = new Vector();
            else
                rebuildvalues = toStringArrays(value);
            map.put(entry.getKey(), rebuildvalues);
        }
        return map;
    }

    /**
     * Replaces the types and both axis maps; coordinates, category, series, dataSplitSize and the
     * detail tables keep their values.
     */
    public void clearDataSets()
    {
        primaryDatasets = new HashMap();
        secondaryDatasets = new HashMap();
        chartTypes = new ArrayList();
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String cat)
    {
        category = cat;
    }

    /**
     * With useY2Axis the category is set as given. Otherwise only a null cat has an effect: the
     * category becomes the first non-constant value name, or null if there is none, and a non-null
     * cat leaves it unchanged.
     */
    public void setCategory(String cat, boolean useY2Axis)
    {
        if (useY2Axis)
        {
            setCategory(cat);
        }
        else
        {
            if (cat == null)
                category = findFirstValueName();
        }
    }

    /**
     * Scans types in chartTypes order and values in list order, returning the name of the first
     * value that is not an average constant, or null.
     */
    private String findFirstValueName()
    {
        String categoryName = null;
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values == null)
            {
                continue;
            }
            for (Iterator childit = values.iterator(); childit.hasNext();)
            {
                ShowValueInfo info = (ShowValueInfo) childit.next();
                if (info.type != ChartDefinition.SHOWVALUE_AVGCONSTANT)
                {
                    categoryName = info.name;
                    return categoryName;
                }
            }
        }
        return categoryName;
    }

    public String getSeries()
    {
        return series;
    }

    public void setSeries(String ser)
    {
        series = ser;
    }

    public boolean isBVData()
    {
        return bvData;
    }

    public void setBVData(boolean value)
    {
        bvData = value;
    }

    /**
     * Renames, ignoring case, every normal value named oldName, and the category and series when
     * they match; average field and constant entries keep their names.
     */
    public void processReplaceChartDefinition(String oldName, String newName)
    {
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values == null)
            {
                continue;
            }
            for (Iterator childit = values.iterator(); childit.hasNext();)
            {
                ShowValueInfo info = (ShowValueInfo) childit.next();
                if (info != null && info.type == ChartDefinition.SHOWVALUE_NORMAL
                        && info.name.equalsIgnoreCase(oldName))
                {
                    info.name = newName;
                }
            }
        }
        if (category != null && category.equalsIgnoreCase(oldName))
        {
            category = newName;
        }
        if (series != null && series.equalsIgnoreCase(oldName))
        {
            series = newName;
        }
    }

    public String getDataSplitSize()
    {
        return dataSplitSize;
    }

    public void setDataSplitSize(String dataSplitSize)
    {
        this.dataSplitSize = dataSplitSize;
    }

    /**
     * Ends each key=fields entry in the goto-detail string.
     */
    private static String LIST_SEPARATOR = ";";

    /**
     * Follows each detail field name inside an entry, including the last.
     */
    private static String VALUE_SEPARATOR = ",";

    /**
     * Splits an entry into its key and its field list.
     */
    private static String KEY_VALUE_SEPARATOR = "=";

    /**
     * Joins the dataset name and the value name in a detail key.
     */
    private static String KEY_PART_SEPARATOR = "@";

    /**
     * Separates the primary entries from the secondary ones.
     */
    private static String DATASET_SEPARATOR = "^";

    /**
     * Goto-detail field lists for primary values, keyed by the uppercased dataset@value; dataset
     * Bar with value Sales gives key BAR@SALES.
     */
    private Hashtable primaryDetails = new Hashtable();

    private Hashtable secondaryDetails = new Hashtable();

    /**
     * ShowValueInfo.type codes; normal values are the only kind renamed by
     * processReplaceChartDefinition and the only ones with goto-detail entries.
     */
    public static final int SHOWVALUE_NORMAL = 0;
    
    /**
     * Skipped by the indexed name lists and by findFirstValueName.
     */
    public static final int SHOWVALUE_AVGCONSTANT = 1;
    
    /**
     * getFakeDataValueNames reports this kind by its fieldName.
     */
    public static final int SHOWVALUE_AVGFIELD = 2;

    /**
     * Stores the list under the uppercased key without checking that the dataset or value exists;
     * the reference is kept, so the caller's later edits show through.
     */
    public void setShowValueGotoDetailFields(String dataset, String showValue, boolean secondary,
            List details)
    {
        String key = (dataset + KEY_PART_SEPARATOR + showValue).toUpperCase();
        if (secondary)
        {
            secondaryDetails.put(key, details);
            return;
        }
        primaryDetails.put(key, details);
    }

    /**
     * Returns null unless the dataset on that axis has a normal value named showValue, compared
     * ignoring case. Otherwise it returns the stored list, creating an empty one first. The list
     * is live, so adding to it changes what toShowValuesGotoDetailFieldsString writes.
     */
    public List getShowValueGotoDetailFields(String dataset, String showValue, boolean secondary)
    {
        List list = null;
        Hashtable currentDetails = null;
        if (secondary)
        {
            list = (List) (this.secondaryDatasets.get(dataset));
            currentDetails = secondaryDetails;
        }
        else
        {
            list = (List) (this.primaryDatasets.get(dataset));
            currentDetails = primaryDetails;
        }

        if (list == null)
            return null;
        boolean hasShowValue = false;
        for (int i = 0; i < list.size(); i++)
        {
            ShowValueInfo info = (ShowValueInfo) list.get(i);
            if (info != null && info.type == ChartDefinition.SHOWVALUE_NORMAL
                    && showValue.equalsIgnoreCase(info.name))
            {
                hasShowValue = true;
                break;
            }
        }
        if (!hasShowValue)
            return null;
        String key = (dataset + KEY_PART_SEPARATOR + showValue).toUpperCase();
        if (!currentDetails.containsKey(key))
            currentDetails.put(key, new Vector(0));
        return (List) currentDetails.get(key);
    }

    /**
     * Parses the toShowValuesGotoDetailFieldsString format: the part before the first ^ holds
     * primary entries and the part after holds secondary ones. Each entry is key=field,field,
     * ended by ;. Keys are uppercased, field names trimmed, and empty names dropped. Null or empty
     * input changes nothing.
     */
    public void loadFromShowValuesGotoDetailFieldsString(String values)
    {
        try
        {
            if (values == null)
                return;
            if (values.length() == 0)
                return;

            String[] sets = StringToolKit.splitString(values, DATASET_SEPARATOR);
            String ds1 = sets[0];
            String ds2 = null;
            if (sets.length >= 2)
                ds2 = sets[1];
            String[] temps = StringToolKit.splitString(ds1, LIST_SEPARATOR);
            for (String temp : temps)
            {
                // A blank entry ends the primary part early with break, and ends the whole load
                // with return in the secondary part.
                if (temp.trim().length() == 0)
                    break;
                // An entry without = makes indexOf return -1 and substring throw, which the catch
                // below handles.
                String key = temp.substring(0, temp.indexOf(KEY_VALUE_SEPARATOR)).toUpperCase();
                String list = temp.substring(temp.indexOf(KEY_VALUE_SEPARATOR) + 1);
                String[] items = StringToolKit.splitString(list, VALUE_SEPARATOR);
                List data = new Vector();
                for (String item : items)
                {
                    if (item.trim().length() > 0)
                    {
                        data.add(item.trim());
                    }
                }
                primaryDetails.put(key, data);
            }
            if (ds2 == null)
                return;
            temps = StringToolKit.splitString(ds2, LIST_SEPARATOR);
            for (String temp : temps)
            {
                if (temp.trim().length() == 0)
                    return;
                String key = temp.substring(0, temp.indexOf(KEY_VALUE_SEPARATOR)).toUpperCase();
                String list = temp.substring(temp.indexOf(KEY_VALUE_SEPARATOR) + 1);
                String[] items = StringToolKit.splitString(list, VALUE_SEPARATOR);
                List data = new Vector();
                for (String item : items)
                {
                    if (item.trim().length() > 0)
                    {
                        data.add(item.trim());
                    }
                }
                secondaryDetails.put(key, data);
            }
        }
        catch (Throwable e)
        {
            // On any failure both tables are emptied, discarding entries already loaded, and the
            // error is only logged.
            primaryDetails.clear();
            secondaryDetails.clear();
            JRLog.trace(6, "[ChartDefinition][FR53487] loadFromShowValuesGotoDetailFieldsString("
                    + values + ") error, " + e);
        }
    }

    /**
     * Writes one entry per normal value in chartTypes order, with details in stored order.
     * Example: primary type BAR with value Sales and details [F1, F2], plus secondary LINE whose
     * value Cost has none, give BAR@SALES=F1,F2,;^LINE@COST=;. With no secondary type no ^ is
     * written.
     */
    public String toShowValuesGotoDetailFieldsString()
    {
        String retValue = "";
        int typeCount = chartTypes.size(), primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            String dataset = (String) chartTypes.get(i);
            if (i < primCount)
            {
                List list = (List) primaryDatasets.get(dataset);
                if (list == null)
                    continue;

                for (int j = 0; j < list.size(); j++)
                {
                    ShowValueInfo info = (ShowValueInfo) list.get(j);
                    if (info == null || info.type != ChartDefinition.SHOWVALUE_NORMAL)
                        continue;

                    String key = (dataset + KEY_PART_SEPARATOR + info.name).toUpperCase();
                    retValue += key + KEY_VALUE_SEPARATOR;
                    List details = (List) primaryDetails.get(key);
                    if (details != null)
                    {
                        // Each stored detail must be a String; any other element fails the cast.
                        for (String temp : (List<String>) details)
                        {
                            retValue += temp + VALUE_SEPARATOR;
                        }
                    }
                    retValue += LIST_SEPARATOR;
                }
            }
            else
            {
                // A "^" is written before the first secondary type, which starts the secondary
                // section.
                if (i == primCount)
                    retValue += DATASET_SEPARATOR;
                List list = (List) secondaryDatasets.get(dataset);
                if (list == null)
                    continue;

                for (int j = 0; j < list.size(); j++)
                {
                    ShowValueInfo info = (ShowValueInfo) list.get(j);
                    if (info == null || info.type != ChartDefinition.SHOWVALUE_NORMAL)
                        continue;

                    String key = (dataset + KEY_PART_SEPARATOR + info.name).toUpperCase();
                    retValue += key + KEY_VALUE_SEPARATOR;
                    List details = (List) secondaryDetails.get(key);
                    if (details != null)
                    {
                        for (String temp : (List<String>) details)
                        {
                            retValue += temp + VALUE_SEPARATOR;
                        }
                    }
                    retValue += LIST_SEPARATOR;
                }
            }
        }
        JRLog.trace(6, "[ChartDefinition][FR53487] toShowValuesGotoDetailFieldsString() return:"
                + retValue);
        return retValue;
    }

    /**
     * One value shown by a chart type: a kind code from the SHOWVALUE_ constants, a field name and
     * a display name. Being an inner class, each instance is bound to the ChartDefinition that
     * creates it.
     */
    class ShowValueInfo
    {

        int type;

        String fieldName;

        String name;

        String[] toStringArray()
        {
            // Row order {type, fieldName, name} matches the String[] constructor, so rows
            // round-trip.
            return new String[] { String.valueOf(type), fieldName, name };
        }

        String serialize()
        {
            // Writes type;fieldName;name, which deserialize reads back as three parts, so neither
            // name may contain a semicolon.
            StringBuffer sb = new StringBuffer();
            sb.append(type).append(";");
            sb.append(fieldName).append(";");
            sb.append(name);
            return sb.toString();
        }

        void deserialize(String s)
        {
            // Expects at least three parts with an int first.
            String[] temp = JStringToolKit.splitString(s, ";");
            type = Integer.parseInt(temp[0]);
            fieldName = temp[1];
            name = temp[2];
        }

        ShowValueInfo()
        {

        }

        /**
         * Expects {type, fieldName, name}, the order toStringArray produces; s[0] must parse as an
         * int.
         */
        ShowValueInfo(String[] s)
        {
            type = Integer.parseInt(s[0]);
            fieldName = s[1];
            name = s[2];
        }
    }

    public boolean isDonutType()
    {
        return donutType;
    }

    // 这里就希望，使用者使用String[]进行操作。
    private List fromStringArrays(List list)
    {
        // Each element must be a String[] of at least three entries; the result is a new list.
        List infos = new Vector(list.size());
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            infos.add(new ShowValueInfo((String[]) it.next()));
        }
        return infos;
    }

    private List toStringArrays(List list)
    {
        List arrays = new Vector(list.size());
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            // Each row is a fresh array, so callers can change it without touching the stored
            // values.
            arrays.add(((ShowValueInfo) it.next()).toStringArray());
        }
        return arrays;
    }

    /**
     * Decodes the first entry of each row from getAllShowValues; unlike getIndexedValueNames it
     * includes constants, so the two arrays have the same length only when there are none.
     */
    public int[] getIndexedValueTypes()
    {
        List showValues = getAllShowValues();
        List types = new ArrayList(showValues.size());
        for (Iterator it = showValues.iterator(); it.hasNext();)
        {
            types.add(Integer.decode(((String[]) it.next())[0]));
        }

        Integer[] boxedTypes = (Integer[]) types.toArray(new Integer[0]);
        int[] ints = new int[boxedTypes.length];
        for (int i = 0; i < boxedTypes.length; i++)
        {
            ints[i] = boxedTypes[i].intValue();
        }
        return ints;
    }

    public List getAllShowValues()
    {
        // Rows for all values in chartTypes order, primary first, each a fresh {type, fieldName,
        // name} array; types with null values add no rows.
        List showValues = new ArrayList();
        int typeCount = chartTypes.size();
        int primCount = primaryDatasets.size();
        for (int i = 0; i < typeCount; i++)
        {
            List values = null;
            String type = (String) chartTypes.get(i);
            if (i < primCount)
                values = (List) primaryDatasets.get(type);
            else
                values = (List) secondaryDatasets.get(type);
            if (values == null)
                continue;

            for (Iterator childit = values.iterator(); childit.hasNext();)
            {
                showValues.add(((ShowValueInfo) childit.next()).toStringArray());
            }

        }
        return showValues;
    }

    public void resetY1Dataset(String oldName, List newArrays)
    {
        // Replaces the values of a type already on Y1, without validation; the type keeps its
        // name, and an unknown name is ignored.
        if (primaryDatasets.containsKey(oldName))
        {
            primaryDatasets.put(oldName, fromStringArrays(newArrays));
        }
        return;
    }

    public void resetY2Dataset(String oldName, List newArrays)
    {
        // Same as resetY1Dataset for a type already on Y2.
        if (secondaryDatasets.containsKey(oldName))
        {
            secondaryDatasets.put(oldName, fromStringArrays(newArrays));
        }
        return;
    }

	/**
	 * 判断是否为组合图
	 */
	public boolean isComboChart(){
		// Any Y2 type, or more than one Y1 type, makes a combo chart.
		if (secondaryDatasets != null && secondaryDatasets.size() > 0)
			return true;
		return primaryDatasets.size() > 1;
	}

	/**
	 * 判断是不是基准图图形类型
	 */
	public boolean isBenchCoordinateType(){
		// Code 2 comes only from primitive type 1 without the 3d effect, per coordinateOf.
		return primaryCoordinate == 2;
	}
}
