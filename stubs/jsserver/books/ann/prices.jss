JSheet stand-in book 1
owner	ann
password	
initial	1
access	public	43
sheet	1	Sheet1
sheetaccess	public	35
cell	1	1	0	Item
cell	1	2	0	Price
cell	1	3	0	Count
cell	1	4	0	Total
cell	2	1	0	Pens
cell	2	2	0	1.5
cell	2	3	0	10
cell	2	4	0	=B2*C2
cell	3	1	0	Paper
cell	3	2	0	4.25
cell	3	3	0	4
cell	3	4	0	=B3*C3
cell	4	1	0	Sum
cell	4	3	0	=SUM(C2:C3)
cell	4	4	0	=SUM(D2:D3)
